/*
 * Carries one view reference to InsetsController, which builds its insets controller from it.
 */
package unnamed;

import android.view.View;

/** The view whose window's system bars an InsetsController styles (the decor view). */
public final class InsetsViewHolder {
    public final View view;

    public InsetsViewHolder(View view) {
        this.view = view;
    }
}
