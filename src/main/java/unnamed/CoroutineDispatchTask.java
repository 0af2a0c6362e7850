/*
 * Resumes a continuation as a scheduled task. run() unwraps the bound continuation and installs
 * its thread context. It then chooses one outcome: a cancellation when the job is no longer
 * active, an error when the taken state is a FailureWrapper, or the plain value. It resumes the
 * continuation with that outcome and restores the thread context. Subclasses supply the
 * continuation through getDelegate() and the state through getTakenResult(). Any throwable that
 * escapes goes to the exception handler of the delegate's context.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public abstract class CoroutineDispatchTask extends TimedTask {

    /**
     * Dispatch mode fixed at construction; run() only looks up the job when the mode is 1 or 2, so
     * in any other mode the continuation is resumed even if its job has been cancelled.
     */
    public int resumeMode;

    public CoroutineDispatchTask(int dispatchMode) {
        super(false, 0L);
        this.resumeMode = dispatchMode;
    }

    public void onCancelled(CancellationException cause) {}

    /**
     * Returns the cause only when state is a FailureWrapper; any other object, including null,
     * yields null, which run() treats as a successful result.
     */
    public Throwable exceptionFromResult(Object state) {
        Object result = null;
        if (state instanceof FailureWrapper) {
            result = state;
        }
        FailureWrapper fw = (FailureWrapper) result;
        if (fw != null) {
            return fw.cause;
        }
        return null;
    }

    /**
     * Identity by default; because the method is public and not final, subclasses can override it
     * to unwrap the stored state before resume.
     */
    public Object valueFromResult(Object state) {
        return state;
    }

    /**
     * Wraps the throwable in a ProcessingError whose message names this task, and hands it to the
     * handler of the delegate's context, so getDelegate() must still work when this is called.
     */
    public final void handleFatalException(Throwable exception) {
        ProcessingError pe = new ProcessingError(
                "Fatal exception in coroutines machinery for " + this
                + ". Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
                exception);
        TaskContext ctx = this.getDelegate().getContext();
        CoroutineExceptions.handle(ctx, pe);
    }

    /** The continuation this task resumes. */
    public abstract Continuation2 getDelegate();

    /** The state the continuation is resumed with. */
    public abstract Object getTakenResult();

    @Override
    public final void run() {
        try {
            // Lets the checked DispatchFailure be caught below.
            if (false) {
                throw (DispatchFailure) null;
            }
            Continuation2 delegate = this.getDelegate();
            // The delegate must be a BoundContinuation; any other type raises ClassCastException,
            // which the outer Throwable catch sends to handleFatalException.
            BoundContinuation dc = (BoundContinuation) delegate;
            Continuation2 continuation = dc.continuation;
            Object countOrElement = dc.countOrElement;
            TaskContext context = continuation.getContext();

            // Installs the context's thread-local elements for the duration of the resume and
            // keeps the previous value so the finally block can put it back.
            Object oldValue = ThreadContextUtil.update(context, countOrElement);
            ThreadLocalContextScope threadContextElements;
            MarkerSymbol sym = ThreadContextUtil.noElements;
            // Only when elements were actually installed can undispatchedCompletion return a
            // scope, and that scope later decides whether the restore runs.
            if (oldValue != sym) {
                threadContextElements = CharClassifier.undispatchedCompletion(continuation, context, oldValue);
            } else {
                threadContextElements = null;
            }

            try {
                TaskContext ctx = continuation.getContext();
                Object takenResult = this.getTakenResult();
                Throwable exception = this.exceptionFromResult(takenResult);

                ActiveJob job = null;
                // The job is only consulted for successful results, so a failed result is
                // delivered as an error even when the job is no longer active.
                if (exception == null) {
                    int mode = this.resumeMode;
                    if (mode == 1 || mode == 2) {
                        job = (ActiveJob) ctx.get(JobKey.instance);
                    }
                }

                // An inactive job takes precedence over the result: onCancelled runs and the
                // continuation receives a failure built from the job's cancellation cause.
                if (job != null && !job.isActive()) {
                    CancellationException ce = job.cancellationCause();
                    this.onCancelled(ce);
                    Object cancelled = ResultUnwrapper.failure(ce);
                    continuation.resumeWith(cancelled);
                } else if (exception != null) {
                    Object errResult = new ErrorResult(exception);
                    continuation.resumeWith(errResult);
                } else {
                    Object resultValue = this.valueFromResult(takenResult);
                    continuation.resumeWith(resultValue);
                }
            } finally {
                // The restore runs when there is no scope, or when clearThreadContext returns
                // true; otherwise it is skipped here.
                if (threadContextElements == null || threadContextElements.clearThreadContext()) {
                    ThreadContextUtil.restore(context, oldValue);
                }
            }
        } catch (DispatchFailure fatal) {
            TaskContext ctx2 = this.getDelegate().getContext();
            CoroutineExceptions.handle(ctx2, fatal.cause);
        } catch (Throwable ex) {
            this.handleFatalException(ex);
        }
    }
}
