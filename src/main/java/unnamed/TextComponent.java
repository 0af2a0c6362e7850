/*
 * Adapts the app's text call to Material3Adapters.text; the five other text holders in this
 * package all end up here.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextDecoration;

/** material3 Text as R8 left it (the autoSize slot dropped; masks keep the original layout). */
public final class TextComponent {
    public static void render(String text, Modifier modifier, long color, long fontSize, Object fontStyle, FontWeight fontWeight,
                              FontFamily fontFamily, long letterSpacing, TextDecoration decoration, TextAlignment textAlign, long lineHeight,
                              int overflow, boolean softWrap, int maxLines, int minLines, Object onTextLayout, Composer composer,
                              int changed, int changed1, int defaults) {
        // Inserts null after color and after onTextLayout, turns a null textAlign into 0, and
        // unwraps the composer through ComposerImpl.wrap(...).real. The three mask ints go through
        // unchanged, so they must already match the callee's parameter layout.
        Material3Adapters.text(text, modifier, color, null, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, decoration,
                textAlign == null ? 0 : textAlign.value, lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, null,
                ComposerImpl.wrap(composer).real, changed, changed1, defaults);
    }
}
