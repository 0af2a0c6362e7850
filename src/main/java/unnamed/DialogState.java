/*
 * Holds a dialog's page in snapshot int state. getCount and getSelectedIndex read the same value,
 * getCount boxed, and setCount writes it.
 */
package unnamed;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.SnapshotIntStateKt;

/** The page a paged dialog shows; snapshot state, so the dialog recomposes when it changes. */
public final class DialogState {
    private final MutableIntState page;

    public DialogState(int page) {
        this.page = SnapshotIntStateKt.mutableIntStateOf(page);
    }

    public Integer getCount() {
        return page.getIntValue();
    }

    public int getSelectedIndex() {
        return page.getIntValue();
    }

    public void setCount(int value) {
        page.setIntValue(value);
    }
}
