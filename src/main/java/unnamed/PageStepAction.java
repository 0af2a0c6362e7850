/*
 * A click action that moves a dialog's selected page by one step, kept within the list's bounds.
 */
package unnamed;

import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Steps a paged dialog one page back (kind 0) or forward (kind 1), staying within its pages. */
public final class PageStepAction implements Function0<Object> {
    public final List pages;
    public final DialogState dialog;
    public final byte kind;

    public PageStepAction(List pages, DialogState dialog, byte kind) {
        this.pages = pages;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        int page = dialog.getSelectedIndex();
        // Kind 0 stops at page 0; any other kind moves forward only below the last index, so with
        // 3 pages index 2 stays where it is, and an empty list never moves forward.
        if (kind == 0) {
            if (page > 0) {
                dialog.setCount(page - 1);
            }
        } else if (page < pages.size() - 1) {
            dialog.setCount(page + 1);
        }
        return Unit.INSTANCE;
    }
}
