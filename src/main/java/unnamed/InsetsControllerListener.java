/*
 * Keeps a shared AtomicBoolean up to date with whether the inset type in bit 8 is controllable,
 * rewriting it on every controllable-insets change.
 */
package unnamed;

import android.view.WindowInsetsController;

import java.util.concurrent.atomic.AtomicBoolean;

public final class InsetsControllerListener implements WindowInsetsController.OnControllableInsetsChangedListener {
   public final AtomicBoolean imeControllable;

   public InsetsControllerListener(AtomicBoolean imeControllable) {
      this.imeControllable = imeControllable;
   }

   @Override
   public final void onControllableInsetsChanged(WindowInsetsController controller, int typeMask) {
      boolean controllable;
      // Only bit 8 is tested, so other controllable types in the mask never change the flag.
      if ((typeMask & 8) != 0) {
         controllable = true;
      } else {
         controllable = false;
      }

      this.imeControllable.set(controllable);
   }
}
