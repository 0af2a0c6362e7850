/*
 * Returns the LifecycleOwner set on this view or its nearest ancestor, or null when none is set.
 */
package unnamed;

import android.view.View;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;

/** The LifecycleOwner set on a view tree. */
public final class LifecycleOwnerLookup {
    public static LifecycleOwner find(View view) {
        return ViewTreeLifecycleOwner.get(view);
    }
}
