/*
 * Makes the same call as SpacerKit.spacer under another holder: a Spacer that takes its size from
 * the modifier.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

/** foundation Spacer(modifier). */
public final class Spacers {
    public static void spacer(Composer composer, Modifier modifier) {
        Material3Adapters.spacer(modifier, ComposerImpl.wrap(composer).real, 0);
    }
}
