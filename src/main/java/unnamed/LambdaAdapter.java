/*
 * Handles hardware key events in the paged help dialog. Only D-pad left and right are claimed, and
 * a page step runs on key down.
 */
package unnamed;

import android.view.KeyEvent;
import java.util.List;
import kotlin.jvm.functions.Function1;

/** Kind 6: the key handler of the paged help dialog: ◀ and ▶ (D-pad left/right) step the pages. */
public final class LambdaAdapter implements Function1<Object, Object> {
    public final List pages;
    public final DialogState dialog;
    public final byte kind;

    public LambdaAdapter(List pages, DialogState dialog, byte kind) {
        this.pages = pages;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object event) {
        KeyEvent key = ((androidx.compose.ui.input.key.KeyEvent) event).getNativeKeyEvent();
        int code = key.getKeyCode();
        if (code != KeyEvent.KEYCODE_DPAD_LEFT && code != KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Returning false lets other handlers receive every other key, including OK and back.
            return Boolean.FALSE;
        }
        if (key.getAction() == KeyEvent.ACTION_DOWN) {
            // Left maps to step kind 0 and right to step kind 1 of PageStepAction.
            new PageStepAction(pages, dialog, (byte) (code == KeyEvent.KEYCODE_DPAD_LEFT ? 0 : 1)).invoke();
        }
        // Key-up of left or right is consumed as well, so no other handler sees only half of the
        // press.
        return Boolean.TRUE;
    }
}
