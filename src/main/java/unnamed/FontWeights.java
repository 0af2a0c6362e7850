/*
 * Compose font weights as static fields: STRONG is bold, and medium, semiBold and normal are the
 * standard weights 500, 600 and 400.
 */
package unnamed;

import androidx.compose.ui.text.font.FontWeight;

/** FontWeight values the app uses. */
public final class FontWeights {
    public static final FontWeight STRONG = FontWeight.Companion.getBold();
    public static final FontWeight medium = FontWeight.Companion.getMedium();
    public static final FontWeight semiBold = FontWeight.Companion.getSemiBold();
    public static final FontWeight normal = FontWeight.Companion.getNormal();
}
