/*
 * Java-side helpers for compose-ui and compose-foundation calls. Each one either passes the
 * runtime Composer, unwrapped from the app's view, or forwards to ValueComparer for the scroll and
 * equality helpers.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

/** Static helpers of compose-ui as the app calls them. */
public final class ComposeUtils {
    public static Modifier materializeModifier(Composer composer, Modifier modifier) {
        // The library expects the runtime's own Composer. wrap reuses an existing view rather than
        // nesting one, so this always reaches the underlying object.
        return ComposedModifierKt.materializeModifier(ComposerImpl.wrap(composer).real, modifier);
    }

    // The Profiles tab's list (WidgetLambda kind 1): its scroll state and the equality check.
    public static androidx.compose.foundation.ScrollState rememberScroll(Composer composer) {
        return ValueComparer.rememberScroll(composer);
    }

    /** verticalScroll$default as R8 left it (enabled true, no fling behaviour, not reversed). */
    public static Modifier verticalScroll(Modifier modifier, androidx.compose.foundation.ScrollState state, boolean enabled) {
        return ValueComparer.verticalScroll(modifier, state);
    }

    public static boolean areEqual(Object first, Object second) {
        return ValueComparer.areEqual(first, second);
    }
}
