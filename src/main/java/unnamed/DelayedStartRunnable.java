/*
 * Runnable with two modes chosen by kind. Mode 0 blocks its thread until 3500 ms after
 * controller.lastShownAt. Unless the controller was cancelled, it then clears the hide animator's
 * start delay and posts a mode-1 instance to the view. Any other mode starts the animator, so the
 * start happens through the view's queue.
 */
package unnamed;

public final class DelayedStartRunnable implements Runnable {
   public final byte kind;
   public final AutoHideController controller;

   public DelayedStartRunnable(AutoHideController controller, byte kind) {
      this.kind = kind;
      this.controller = controller;
   }

   @Override
   public final void run() {
      byte kind = this.kind;
      AutoHideController controller = this.controller;
      switch (kind) {
         case 0:
            // sleep until 3.5 s have passed since the last activity, then start the animation on the view's thread
            while (true) {
               // This is recomputed on every pass, so a newer lastShownAt set during the sleep
               // extends the wait; for example, shown at 1000 with the clock at 3000 leaves 1500
               // ms.
               long remaining = controller.lastShownAt + 3500L - System.currentTimeMillis();
               if (remaining <= 0L) {
                  // cancelled is read only after the wait ends, so cancelling during the sleep
                  // still prevents the post.
                  if (!controller.cancelled) {
                     controller.hideAnimator.setStartDelay(0L);
                     controller.view.post(new DelayedStartRunnable(controller, (byte)1));
                  }
                  return;
               }

               try {
                  // An interrupt only ends the sleep early, and the loop then recomputes the
                  // remaining time and sleeps again.
                  Thread.sleep(remaining, 0);
               } catch (InterruptedException e) {
               }
            }
         default:
            controller.hideAnimator.start();
            return;
      }
   }
}
