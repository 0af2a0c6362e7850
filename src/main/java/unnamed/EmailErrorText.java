/*
 * Composable supporting text for the e-mail field. It shows a fixed message only when the invalid
 * flag captured at construction is set.
 */
package unnamed;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The e-mail field's supporting text (the first commit lacks this class): shown while a non-blank address does not look valid. */
public final class EmailErrorText implements Function2 {
    public final boolean invalid;
    public final MutableState email;

    public EmailErrorText(boolean invalid, MutableState email) {
        this.invalid = invalid;
        this.email = email;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        ComposerImpl composer = (ComposerImpl) first;
        int changed = (Integer) second;
        // A changed value with (changed & 3) == 2 marks the inputs as unchanged, which lets the
        // composer skip and keep the previous output.
        if (!composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (invalid) {
            // When invalid is false nothing is emitted, so the field shows no supporting text.
            UiStatics.text("Not a valid e-mail address", composer.real);
        }
        return Unit.INSTANCE;
    }
}
