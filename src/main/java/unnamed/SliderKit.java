/*
 * Shows a material3 Slider through Material3Adapters.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function1;

/** material3 Slider as R8 left it (defaults bits: 2 modifier, 3 enabled, 5 steps). */
public final class SliderKit {
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void slider(float value, Function1 onValueChange, Modifier modifier, boolean enabled, kotlin.ranges.ClosedFloatingPointRange range,
                              int steps, Object onValueChangeFinished, Object colors, Composer composer, int changed, int defaults) {
        // Defaults bit 8 forces enabled to true and bit 32 forces 0 steps, so defaults 40 gives an
        // enabled slider without steps whatever was passed; a null modifier becomes the empty one.
        Material3Adapters.slider(value, onValueChange, SettingsWidgets.modifier(modifier), (defaults & 8) != 0 || enabled, range,
                (defaults & 32) != 0 ? 0 : steps, ComposerImpl.wrap(composer).real, 0);
    }
}
