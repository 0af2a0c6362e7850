/*
 * Passes the window and view holder straight to InsetsController and adds no behaviour of its own.
 */
package unnamed;

import android.view.Window;

/** InsetsController for the API level the main activity picks it for. */
public final class InsetsControllerBase extends InsetsController {
    public InsetsControllerBase(Window window, InsetsViewHolder holder) {
        super(window, holder);
    }
}
