/*
 * Passes the window and view holder straight to InsetsController and adds no behaviour of its own.
 */
package unnamed;

import android.view.Window;

/** InsetsController for the API level the main activity picks it for. */
public final class InsetsControllerApi30 extends InsetsController {
    public InsetsControllerApi30(Window window, InsetsViewHolder holder) {
        super(window, holder);
    }
}
