/*
 * Emits a foundation Spacer sized by the given modifier, passing 0 as the changed flags.
 */
package unnamed;

/** Spacer(modifier). */
public final class SpacerKit {
    public static void spacer(androidx.compose.runtime.Composer composer, androidx.compose.ui.Modifier modifier) {
        Material3Adapters.spacer(modifier, ComposerImpl.wrap(composer).real, 0);
    }
}
