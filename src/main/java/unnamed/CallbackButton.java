/*
 * Compose content lambda for a dialog button. When the composer asks it to execute, it draws a
 * button labelled Delete whose click passes Boolean.TRUE to the stored action; otherwise it skips
 * its group.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** The delete dialog's Delete button (kind 5; the first commit lacks this class): runs the confirmed delete action. */
public final class CallbackButton implements Function2 {
    public final Function1 action;
    public final byte kind;

    public CallbackButton(Function1 action, byte kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invoke(Object first, Object second) {
        ComposerImpl composer = (ComposerImpl) first;
        int changed = (Integer) second;
        // changed 2 makes the second argument false, and any other value of the low two bits makes
        // it true.
        if (!composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        ProfilePicker.dialogButton("Delete", true, () -> {
            action.invoke(Boolean.TRUE);
            return Unit.INSTANCE;
        }, composer.real, 0);
        return Unit.INSTANCE;
    }
}
