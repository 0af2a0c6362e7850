/*
 * Draws a clickable material3 surface holding the given content in the given shape and text style.
 * It unwraps the app's ComposeScope into the runtime composer and then delegates to
 * Material3Adapters.
 */
package unnamed;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.TextStyle;
import kotlin.jvm.functions.Function0;

/** A clickable material3 Surface showing content in a text style (the body HelpScreenContent kind 2 restarts). */
public final class EntryDialog {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void show(EntryOptions content, Function0 onClick, Modifier modifier, boolean enabled, Shape shape, TextStyle style,
                            ComposeScope composer, int changed) {
        // The changed bits are passed on as they are, so the caller's skip information still
        // applies.
        Material3Adapters.clickableSurface(content, onClick, modifier, enabled, shape, style, ComposerImpl.wrap(composer).real, changed);
    }
}
