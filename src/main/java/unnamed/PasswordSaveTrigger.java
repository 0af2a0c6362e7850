/*
 * One callback class serves two save triggers, chosen by kind, and both call the same shared save
 * action.
 */
package unnamed;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.ui.focus.FocusState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The password save points besides the typing pause (the first commit lacks this class): kind 1
 * the DisposableEffect (saves when the profile changes or the section leaves), kind 2 the field's
 * focus handler (saves when the focus leaves).
 */
public final class PasswordSaveTrigger implements Function1 {
    public final Function0 save;
    public final byte kind;

    public PasswordSaveTrigger(Function0 save, byte kind) {
        this.save = save;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        if (kind == 1) {
            // Kind 1 returns a dispose handle, so save runs when the effect leaves composition or
            // its keys change, not when this is invoked.
            return (DisposableEffectResult) () -> save.invoke();
        }
        // Any other kind treats the argument as a focus state and saves on each unfocused event,
        // including repeated ones.
        if (!((FocusState) arg).isFocused()) {
            save.invoke();
        }
        return Unit.INSTANCE;
    }
}
