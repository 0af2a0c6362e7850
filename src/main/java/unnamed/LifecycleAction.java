/*
 * Runs one of six operations on a FragmentHolder, chosen by the action byte fixed at construction,
 * each time call() is invoked.
 */
package unnamed;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

public final class LifecycleAction implements BlockingAction {

    public final FragmentHolder holder;
    public final byte action;

    public LifecycleAction(FragmentHolder fragment, byte type) {
        this.action = type;
        this.holder = fragment;
    }

    @Override
    public final Object call() {
        byte type = this.action;
        UnitValue u = UnitValue.instance;
        FragmentHolder fragment = this.holder;
        // Codes 0, 1, 3 and 4 return the unit value and code 2 returns saved view state; any other
        // byte value, including negatives, takes the default branch and invokes releaseCallback.
        switch (type) {
            case 0:
                ViewHolderSupport.release(fragment);
                return u;
            case 1:
                fragment.owner.refresh();
                return u;
            case 2: {
                // A fresh SparseArray is filled by saveHierarchyState and returned, so for code 2
                // the caller gets the saved state instead of the unit value.
                SparseArray<Parcelable> sparse = new SparseArray<>();
                fragment.view.saveHierarchyState(sparse);
                return sparse;
            }
            case 3:
                FragmentHolder.update(fragment);
                return u;
            case 4: {
                View view4 = fragment.view;
                fragment.resetCallback.invoke(view4);
                return u;
            }
            default: {
                View view5 = fragment.view;
                fragment.releaseCallback.invoke(view5);
                return u;
            }
        }
    }
}
