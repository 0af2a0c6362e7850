/*
 * Shows a circular progress indicator through Material3Adapters, using the caller's modifier and
 * stroke width and the runtime Composer held in ComposerImpl.wrap(composer).real.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

/** material3 CircularProgressIndicator as R8 left it; the app sets modifier and stroke width. */
public final class rj2 {
    private rj2() {
    }

    public static void a(Modifier modifier, long color, float strokeWidth, long trackColor, int strokeCap, float gapSize, Composer composer, int changed) {
        Material3Adapters.circularProgress(modifier, strokeWidth, ComposerImpl.wrap(composer).real, 0);
    }
}
