/*
 * Forwards two text composables and a background modifier to Material3Adapters, replacing the
 * caller's Composer with the runtime one held in ComposerImpl.wrap(composer).real.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

/** R8's static holder of the POC screens' text composables and the background modifier (only the members PocScreens uses). */
public final class o42 {
    private o42() {
    }

    public static void bodyText(String text, Composer composer, int changed) {
        // changed & 0xe keeps only bits 1 to 3 of the caller's mask; for example 0x37 becomes 0x6.
        Material3Adapters.bodyText(text, ComposerImpl.wrap(composer).real, changed & 0xe);
    }

    public static void sectionTitle(String text, Composer composer, int changed) {
        Material3Adapters.sectionTitle(text, ComposerImpl.wrap(composer).real, changed & 0xe);
    }

    /** Modifier.background(color, shape). */
    public static Modifier t0(Modifier modifier, long color, Shape shape) {
        return Material3Adapters.backgroundColor(modifier, color, shape);
    }
}
