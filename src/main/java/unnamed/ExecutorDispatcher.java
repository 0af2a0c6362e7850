/*
 * Posts a finished task to an executor for one of three callback types, and the constructor
 * overload fixes kind. A complete callback gives kind 0 and always posts. A failure callback gives
 * 1 and posts only unsuccessful tasks. A success callback gives 2 and posts only successful ones.
 * Each posts a TaskRunnable built from this dispatcher and the task, with a runnable kind that
 * differs per case.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorDispatcher {
    public final byte kind;
    public final Object lock;
    public final Executor executor;
    /**
     * Typed as Object so it can hold whichever of the three callback types the constructor
     * received.
     */
    public final Object target;

    public ExecutorDispatcher(Executor executor, SuccessCallback target) {
        kind = 2;
        lock = new Object();
        this.executor = executor;
        this.target = target;
    }

    public final void dispatch(PendingTask task) {
        switch (kind) {
            case 0:
                synchronized (lock) {}
                executor.execute(new TaskRunnable(this, task, (byte) 9));
                return;
            case 1:
                if (!task.isSuccessful()) {
                    synchronized (lock) {}
                    executor.execute(new TaskRunnable(this, task, (byte) 10));
                }
                return;
            default:
                if (task.isSuccessful()) {
                    synchronized (lock) {}
                    executor.execute(new TaskRunnable(this, task, (byte) 11));
                }
                return;
        }
    }

    public ExecutorDispatcher(Executor executor, FailureCallback target) {
        kind = 1;
        lock = new Object();
        this.executor = executor;
        this.target = target;
    }

    public ExecutorDispatcher(Executor executor, CompleteCallback target) {
        kind = 0;
        lock = new Object();
        this.executor = executor;
        this.target = target;
    }
}
