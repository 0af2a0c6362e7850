/*
 * Three static adapters that take a wide button signature and drop the styling arguments. Each
 * forwards to Material3Adapters with null styling, the wrapped content lambda and the underlying
 * composer, and passes changed and defaults through unchanged.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * material3 buttons as R8 left them: unused parameters dropped from the signature, changed/defaults
 * keep the original ten-parameter layout (onClick, modifier, enabled, ..., content).
 */
public final class Buttons {
    @SuppressWarnings("rawtypes")
    public static void iconButton(Function0 onClick, Modifier modifier, boolean enabled, Object colors, Object border,
                                  Object interactionSource, Object content, Composer composer, int changed, int defaults) {
        // This draws through the outlined-button adapter; colors, border and interactionSource are
        // ignored.
        Material3Adapters.outlinedButton(onClick, modifier, enabled, null, null, null, null, null, null,
                (Function3) ComposerImpl.wrapContent(content), ComposerImpl.wrap(composer).real, changed, defaults);
    }

    @SuppressWarnings("rawtypes")
    public static void button(Function0 onClick, Modifier modifier, boolean enabled, Object shape, Object colors, Object elevation,
                              Object border, Object contentPadding, Object content, Composer composer, int changed, int defaults) {
        // The modifier is forwarded exactly as given, while shape, colors, elevation, border and
        // padding are ignored.
        Material3Adapters.button(onClick, modifier, enabled, null, null, null, null, null, null,
                (Function3) ComposerImpl.wrapContent(content), ComposerImpl.wrap(composer).real, changed, defaults);
    }

    /** material3 Button as the profile card calls it (R8 dropped unused parameters; defaults bit 2: enabled). */
    @SuppressWarnings("rawtypes")
    public static void filledButton(Function0 onClick, Modifier modifier, boolean enabled, Object shape, Object colors, Object border,
                                    Object content, Composer composer, int changed, int defaults) {
        // A null modifier is replaced by the empty Modifier.Companion before forwarding, so the
        // adapter always receives a modifier.
        Material3Adapters.button(onClick, modifier == null ? Modifier.Companion : modifier, enabled, null, null, null, null, null, null,
                (Function3) ComposerImpl.wrapContent(content), ComposerImpl.wrap(composer).real, changed, defaults);
    }
}
