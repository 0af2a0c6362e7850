/*
 * Runs named task queues on a shared thread pool. scheduleQueue marks a queue ready and wakes a
 * waiting thread or starts a worker. awaitNextTask hands out a due task or lets one thread wait as
 * coordinator until the earliest deadline. runTask executes a task, and finishTask then
 * reschedules it and returns its queue to the ready list. The queue lists and coordinator fields
 * are shared, and awaitNextTask and scheduleQueue call wait or notify on this runner, so they must
 * run while holding its monitor, as runTask does for finishTask.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

public final class TaskRunner {

    // ==================== Static ====================

    /** Shared instance. */
    public static final TaskRunner instance;

    public static final Logger logger;

    static {
        Object companion = CallbackHolder.companion;
        // Worker threads are named after the common prefix followed by " TaskRunner".
        String threadName = StringHashBuilder.concat(new StringBuilder(),
                CommonUtil.namePrefix, " TaskRunner");
        NamedThreadFactory factory = new NamedThreadFactory(threadName, true);
        CallbackHolder backend = new CallbackHolder(factory);

        instance = new TaskRunner(backend);

        Logger log = Logger.getLogger(TaskRunner.class.getName());
        logger = log;
    }

    // ==================== Instance fields ====================

    public final CallbackHolder backend;

    /**
     * Starts at 10000 and is advanced under the runner's lock by newQueue, giving each queue a
     * distinct number.
     */
    public int nextQueueId;

    /**
     * Queues whose active task is currently running; finishTask removes them, and an interrupt
     * while waiting cancels their tasks.
     */
    public final ArrayList executingQueues;

    /**
     * Queues with no running task and at least one future task; awaitNextTask reads element 0 of
     * each queue's futureTasks, so every queue here must hold a task.
     */
    public final ArrayList readyQueues;

    /**
     * True while one thread is blocked in awaitNextTask; other threads then notify it instead of
     * submitting a new worker.
     */
    public boolean coordinatorWaiting;

    /**
     * System.nanoTime value at which the coordinator plans to wake; a sooner deadline found by
     * another thread triggers notify.
     */
    public long nextExecuteNanoTime;

    /**
     * Runnable submitted to the executor whenever another worker thread is needed.
     */
    public final RunnableTask runnable;

    // ==================== Constructor ====================

    public TaskRunner(CallbackHolder callback) {
        this.backend = callback;
        this.nextQueueId = 10000;
        this.executingQueues = new ArrayList();
        this.readyQueues = new ArrayList();
        this.runnable = new RunnableTask(this, (byte) 5);
    }

    // ==================== Scheduler ====================

    /**
     * Releases the task's queue and reschedules the task after [nanos]
     * unless it returned -1, was cancelled or its queue is shut down.
     */
    public final void finishTask(QueuedTask task, long nanos) {
        byte[] empty = CommonUtil.emptyBytes;
        TaskScheduler queue = task.queue;

        // The task must be its queue's active task; otherwise failState is called and nothing else
        // changes.
        if (queue.activeTask != task) {
            Checks.failState("Check failed.");
            return;
        }

        // Clear the active task and remember whether it was cancelled.
        boolean wasCancelled = queue.cancelActiveTask;
        queue.cancelActiveTask = false;
        queue.activeTask = null;
        this.executingQueues.remove(queue);

        if (nanos != -1L && !wasCancelled && !queue.shutdown) {
            queue.scheduleAndDecide(task, nanos, true);
        }

        // The queue returns to the ready list only when tasks remain, so every ready queue has a
        // head task.
        if (!queue.futureTasks.isEmpty()) {
            this.readyQueues.add(queue);
        }
    }

    /**
     * Returns the next task that is due, or null when none is ready. While no
     * other thread is waiting, waits until the earliest task is due.
     */
    public final QueuedTask awaitNextTask() {
        byte[] empty = CommonUtil.emptyBytes;
        while (true) {
            ArrayList ready = this.readyQueues;
            if (ready.isEmpty()) {
                return null;
            }

            boolean multipleReadyQueues = false;
            long now = System.nanoTime();
            // Smallest remaining wait among queues that are not yet due, starting from
            // Long.MAX_VALUE.
            long sleep = Long.MAX_VALUE;
            QueuedTask executeTask = null;

            int size = ready.size();
            for (int i = 0; i < size; i++) {
                TaskScheduler scheduler = (TaskScheduler) ready.get(i);
                QueuedTask candidate = (QueuedTask) scheduler.futureTasks.get(0);
                // The delta is clamped at 0, so an overdue task counts as due now.
                long delta = Math.max(0L, candidate.executeAtNanos - now);
                if (delta > 0L) {
                    // Not ready.
                    sleep = Math.min(delta, sleep);
                    continue;
                }
                // Finding a second due task ends the scan early; sleep may then be incomplete, but
                // it is unused because a task is returned.
                if (executeTask != null) {
                    // There's more than one task ready to execute.
                    multipleReadyQueues = true;
                    break;
                }
                executeTask = candidate;
            }

            ArrayList executing = this.executingQueues;

            if (executeTask != null) {
                byte[] noBytes = CommonUtil.emptyBytes;
                // The task has left futureTasks and becomes its queue's active task, so its due
                // time is reset to -1.
                executeTask.executeAtNanos = -1L;

                TaskScheduler sched = executeTask.queue;
                sched.futureTasks.remove(executeTask);
                ready.remove(sched);
                sched.activeTask = executeTask;
                executing.add(sched);

                // Start another worker if more tasks are due or other queues are waiting
                if (multipleReadyQueues || (!this.coordinatorWaiting && !ready.isEmpty())) {
                    ((ThreadPoolExecutor) this.backend.executor).execute(this.runnable);
                }
                return executeTask;
            }

            // Another thread is already waiting, so this one notifies it only if the new deadline
            // comes before its planned wake-up, then returns null.
            if (this.coordinatorWaiting) {
                if (sleep < this.nextExecuteNanoTime - now) {
                    notify();
                }
                return null;
            }

            // This thread becomes the coordinator and records when it expects to wake.
            this.coordinatorWaiting = true;
            this.nextExecuteNanoTime = now + sleep;

            try {
                // Split the wait into millis and remaining nanos
                long safeSleep = sleep / 1000000L;
                long safeNanos = sleep - (1000000L * safeSleep);
                // With sleep at 0, no wait happens and the loop rescans at once, since wait(0, 0)
                // would block until notified.
                if (safeSleep > 0L || sleep > 0L) {
                    wait(safeSleep, (int) safeNanos);
                }
            } catch (InterruptedException e) {
                // Cancel the running queues and drop ready queues that became empty.
                for (int i = executing.size() - 1; -1 < i; i--) {
                    ((TaskScheduler) executing.get(i)).cancelAll();
                }
                for (int i = ready.size() - 1; -1 < i; i--) {
                    TaskScheduler readySched = (TaskScheduler) ready.get(i);
                    readySched.cancelAll();
                    if (readySched.futureTasks.isEmpty()) {
                        ready.remove(i);
                    }
                }
            } finally {
                // Cleared on every exit from the wait, including an interrupt, so another thread
                // can take over as coordinator.
                this.coordinatorWaiting = false;
            }
        }
    }

    public final void scheduleQueue(TaskScheduler queue) {
        byte[] empty = CommonUtil.emptyBytes;
        // A queue with a running task is left alone, because finishTask re-adds it when that task
        // ends.
        if (queue.activeTask == null) {
            if (!queue.futureTasks.isEmpty()) {
                ArrayList ready = this.readyQueues;
                if (!ready.contains(queue)) {
                    ready.add(queue);
                }
            } else {
                this.readyQueues.remove(queue);
            }
        }
        // A waiting coordinator is woken to recompute its sleep; otherwise a worker is submitted
        // to the pool.
        if (this.coordinatorWaiting) {
            notify();
        } else {
            ((ThreadPoolExecutor) this.backend.executor).execute(this.runnable);
        }
    }

    /** Creates a new queue named with a 'Q' prefix and a running number. */
    public final TaskScheduler newQueue() {
        int id;
        synchronized (this) {
            id = this.nextQueueId;
            this.nextQueueId = id + 1;
        }
        String name = StringHashBuilder.prefixed(id, "Q");
        return new TaskScheduler(this, name);
    }

    /**
     * Runs the task on the current thread under the task's name, then finishes it.
     */
    public final void runTask(QueuedTask task) {
        byte[] empty = CommonUtil.emptyBytes;
        Thread currentThread = Thread.currentThread();
        String oldName = currentThread.getName();
        // The thread carries the task's name while it runs and gets its old name back on both the
        // normal and the throwing path.
        currentThread.setName(task.name);
        long delayNanos;
        try {
            delayNanos = task.runOnce();
        } catch (Throwable e) {
            synchronized (this) {
                this.finishTask(task, -1L);
            }
            currentThread.setName(oldName);
            throw e;
        }
        synchronized (this) {
            this.finishTask(task, delayNanos);
        }
        currentThread.setName(oldName);
    }
}
