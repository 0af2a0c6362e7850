/*
 * Adapts an outlined-button call to SettingsWidgets.outlinedButton. Only the click action,
 * modifier, enabled flag, content and composer are kept; shape, colors, border and the changed
 * bits are dropped.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;

/** material3 OutlinedButton as R8 left it (defaults bits keep the ten-parameter layout: bit 2 enabled). */
public final class ButtonKit {
    @SuppressWarnings("rawtypes")
    public static void outlinedButton(Function0 onClick, Modifier modifier, boolean enabled, Object shape, Object colors, Object border,
                                      Object content, Composer composer, int changed, int defaults) {
        // Mask 4 in defaults means the caller left enabled at its default, which is enabled, so
        // defaults 4 with enabled false still passes true.
        SettingsWidgets.outlinedButton(onClick, modifier, (defaults & 4) != 0 || enabled, content, composer);
    }
}
