/*
 * Attaches a focus requester to a modifier by forwarding to the Compose focusRequester extension
 * and returns the combined chain.
 */
package unnamed;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.focus.FocusRequesterModifierKt;

/** Modifier.focusRequester(requester). */
public final class ModifierExtensions {
    public static Modifier attach(Modifier modifier, FocusRequester requester) {
        return FocusRequesterModifierKt.focusRequester(modifier, requester);
    }
}
