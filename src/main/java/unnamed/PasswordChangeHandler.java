/*
 * A text-change callback for a password field that stores the new text and marks the form dirty on
 * every change.
 */
package unnamed;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The password field's change handler (kind 1; the first commit lacks this class): the text, and dirty until saved. */
public final class PasswordChangeHandler implements Function1 {
    public final MutableState password;
    public final MutableState dirty;
    public final byte kind;

    public PasswordChangeHandler(MutableState password, MutableState dirty, byte kind) {
        this.password = password;
        this.dirty = dirty;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object text) {
        // Dirty is set on every call, even when the new text equals the old one, so any edit event
        // flags unsaved input.
        password.setValue(text);
        dirty.setValue(true);
        return Unit.INSTANCE;
    }
}
