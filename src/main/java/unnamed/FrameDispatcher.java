/*
 * Serves one UiDispatcher as both a Choreographer frame callback and a Handler runnable, so
 * whichever fires first drains the dispatcher's queue. doFrame also runs the frame callbacks
 * collected since the last frame. run cancels the pending frame when no frame callbacks are
 * waiting. Both methods touch frameScheduled and the two lists only while holding the dispatcher's
 * lock.
 */
package unnamed;

import android.view.Choreographer;

import java.util.ArrayList;

public final class FrameDispatcher implements Choreographer.FrameCallback, Runnable {
    public final UiDispatcher owner;

    public FrameDispatcher(UiDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        owner.handler.removeCallbacks(this);
        owner.drainQueue();
        UiDispatcher dispatcher = owner;
        ArrayList<Choreographer.FrameCallback> callbacks;
        synchronized (dispatcher.lock) {
            if (!dispatcher.frameScheduled) return;
            dispatcher.frameScheduled = false;
            // The callbacks run outside the lock after the swap, so callbacks added to
            // frameCallbacks meanwhile go into the other list, not the one being iterated.
            callbacks = dispatcher.frameCallbacks;
            dispatcher.frameCallbacks = dispatcher.pendingTasks;
            dispatcher.pendingTasks = callbacks;
        }
        int size = callbacks.size();
        for (int i = 0; i < size; i++) callbacks.get(i).doFrame(frameTimeNanos);
        callbacks.clear();
    }

    @Override
    public final void run() {
        owner.drainQueue();
        UiDispatcher dispatcher = owner;
        synchronized (dispatcher.lock) {
            if (!dispatcher.frameCallbacks.isEmpty()) return;
            Choreographer choreographer = dispatcher.choreographer;
            choreographer.removeFrameCallback(this);
            dispatcher.frameScheduled = false;
        }
    }
}
