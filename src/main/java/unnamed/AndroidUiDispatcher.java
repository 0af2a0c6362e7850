/*
 * Queues runnables and runs them from a callback posted to a Handler and a Choreographer. dispatch
 * appends a task under the lock and, only when no drain is pending, posts the shared
 * FrameDispatcher to the handler and, if no frame is pending, to the choreographer. drainQueue
 * takes tasks one at a time and clears the pending flag once it finds the queue empty under the
 * lock.
 */
package unnamed;

import android.os.Handler;
import android.view.Choreographer;

import java.util.ArrayList;

public final class AndroidUiDispatcher extends BaseCoroutineDispatcher {
    public static final Scheduler defaultScheduler = new Scheduler(new SchedulerConfig((byte) 11));
    public static final EmptyKey emptyKey = new EmptyKey((byte) 0);
    public final Choreographer choreographer;
    public final Handler handler;
    /**
     * Guards queue, dispatchScheduled and frameScheduled; every read or write of them in this
     * class happens inside synchronized on this object.
     */
    public final Object lock;
    public final TaskQueue queue;
    public ArrayList frameCallbacks;
    public ArrayList pendingTasks;
    public boolean dispatchScheduled;
    public boolean frameScheduled;
    public final FrameDispatcher frameCallback;
    public final FrameClock choreographerCallback;

    public AndroidUiDispatcher(Choreographer choreographer, Handler handler) {
        this.choreographer = choreographer;
        this.handler = handler;
        this.lock = new Object();
        this.queue = new TaskQueue();
        this.frameCallbacks = new ArrayList();
        this.pendingTasks = new ArrayList();
        this.frameCallback = new FrameDispatcher(this);
        this.choreographerCallback = new FrameClock(choreographer, this);
    }

    @Override
    public final void dispatch(DispatchContext taskContext, Runnable block) {
        synchronized (this.lock) {
            this.queue.addLast(block);
            // Dispatches made before the drain clears this flag only enqueue, so one posted
            // callback serves many tasks.
            if (!this.dispatchScheduled) {
                this.dispatchScheduled = true;
                this.handler.post(this.frameCallback);
                if (!this.frameScheduled) {
                    this.frameScheduled = true;
                    this.choreographer.postFrameCallback(this.frameCallback);
                }
            }
        }
    }

    // Runs queued tasks outside the lock until the queue is found empty.
    public final void drainQueue() {
        boolean z = false;
        do {
            Runnable next;
            synchronized (this.lock) {
                TaskQueue taskQueue = this.queue;
                next = taskQueue.isEmpty() ? null : (Runnable) taskQueue.removeFirst();
            }
            // Each task runs outside the lock, so a task can call dispatch without blocking, and
            // this same loop picks up the new work.
            while (next != null) {
                next.run();
                synchronized (this.lock) {
                    TaskQueue taskQueue2 = this.queue;
                    next = taskQueue2.isEmpty() ? null : (Runnable) taskQueue2.removeFirst();
                }
            }
            synchronized (this.lock) {
                // Checking and clearing the flag in one locked step means a late task is either
                // drained here or arrives after the flag clears and posts a new callback.
                if (this.queue.isEmpty()) {
                    z = false;
                    this.dispatchScheduled = false;
                } else {
                    z = true;
                }
            }
        } while (z);
    }

}
