/*
 * Holds Compose's generic sans-serif font family under the name DISPLAY.
 */
package unnamed;

import androidx.compose.ui.text.font.FontFamily;

/** FontFamily values the app uses. */
public final class FontFamilies {
    public static final FontFamily DISPLAY = FontFamily.Companion.getSansSerif();
}
