/*
 * Returns the ViewModelStoreOwner set on the view or on its nearest ancestor in the view tree, or
 * null when none is set.
 */
package unnamed;

import android.view.View;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;

/** The ViewModelStoreOwner set on a view tree. */
public final class ViewModelStoreOwnerLookup {
    public static ViewModelStoreOwner find(View view) {
        return ViewTreeViewModelStoreOwner.get(view);
    }
}
