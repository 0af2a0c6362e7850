/*
 * Makes a modifier focusable by passing the modifier, the enabled flag and the interaction source
 * straight to foundation's focusable.
 */
package unnamed;

import androidx.compose.foundation.FocusableKt;
import androidx.compose.ui.Modifier;

/** foundation's Modifier.focusable, as R8 left it. */
public final class ln3 {
    private ln3() {
    }

    public static Modifier r(Modifier modifier, boolean enabled, androidx.compose.foundation.interaction.MutableInteractionSource interactionSource) {
        return FocusableKt.focusable(modifier, enabled, interactionSource);
    }
}
