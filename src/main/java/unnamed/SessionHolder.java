/*
 * Manages a single timeout deadline for a coroutine scope. startTimeout records the deadline in
 * wall-clock milliseconds, launches a WidgetCoroutine for it and cancels the job launched before,
 * while remainingTime reports how long is left. The coroutine context comes from parentContext.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class SessionHolder implements CoroutineHost {
    public final FailureReporter clock;
    public final CoroutineHost scope;
    public final SuspendFunction2 block;
    public final AtomicReference job;
    public final CoroutineHost parentContext;
    public final AtomicReference deadline;

    public SessionHolder(CoroutineHost parentContext, FailureReporter clock, CoroutineHost scope, SuspendFunction2 block, AtomicReference job) {
        this.clock = clock;
        this.scope = scope;
        this.block = block;
        this.job = job;
        this.parentContext = parentContext;
        this.deadline = new AtomicReference<>(null);
    }

    /**
     * With no deadline set, DurationMath.INFINITE is returned; otherwise the deadline minus the
     * current time, which is negative once the deadline has passed.
     */
    public final long remainingTime() {
        Long deadlineMillis = (Long) this.deadline.get();
        if (deadlineMillis == null) {
            return DurationMath.INFINITE;
        }
        long deadlineValue = deadlineMillis;
        this.clock.getClass();
        long remaining = deadlineValue - System.currentTimeMillis();
        DefaultRenderer companion = DurationMath.COMPANION;
        return DurationConversions.toDuration(remaining, DurationUnitKind.MILLISECONDS);
    }

    public final void startTimeout(long timeout) {
        // A timeout of zero or less cancels the scope at once with a TimedOutException carrying
        // the block's hash code, and no deadline is stored.
        if (DurationMath.toMillis(timeout) <= 0L) {
            int blockHash = this.block.hashCode();
            CoroutineBuilders.cancelScope(this.scope, new TimedOutException("Timed out immediately", blockHash));
            return;
        }
        // Only a deadline earlier than the current one is applied.
        if (DurationMath.compare(remainingTime(), timeout) >= 0) {
            // Example: with 5000 ms remaining, a 2000 ms timeout sets the deadline to now + 2000
            // and replaces the job, while an 8000 ms timeout changes nothing.
            this.clock.getClass();
            long now = System.currentTimeMillis();
            Long newDeadline = DurationMath.toMillis(timeout) + now;
            this.deadline.set(newDeadline);
            LaunchedJob launched = CoroutineBuilders.launch(this.scope, null, null,
                    new WidgetCoroutine(this, this.clock, this.scope, this.block, null, (byte) 18), 3);
            // getAndSet swaps in the new job atomically, so the job it replaced is the one
            // cancelled.
            JobHandle previous = (JobHandle) this.job.getAndSet(launched);
            if (previous != null) {
                previous.cancel(null);
            }
        }
    }

    @Override
    public final ScopeContext getContext() {
        return this.parentContext.getContext();
    }
}
