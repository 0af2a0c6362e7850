/*
 * An Executor that runs each task by handing it to the view's postOnAnimation instead of running
 * it on the calling thread.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ViewAnimationExecutor implements Executor {
    public final AnimatedView view;

    public ViewAnimationExecutor(AnimatedView animatedView) {
        this.view = animatedView;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        this.view.postOnAnimation(runnable);
    }
}
