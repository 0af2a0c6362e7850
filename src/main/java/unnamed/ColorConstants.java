/*
 * Builds opaque black once, at class load, from the ARGB int 0xFF000000.
 */
package unnamed;

import androidx.compose.ui.graphics.ColorKt;

/** Color.Black as the packed long the app passes around. */
public final class ColorConstants {
    public static final long Black = ColorKt.Color(0xFF000000);
}
