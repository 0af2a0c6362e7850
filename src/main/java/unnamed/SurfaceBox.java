/*
 * Draws a material3 Surface by passing every argument unchanged to Surface.render, so changed and
 * defaults must follow that method's bit layout. The colors are Compose Colors packed as longs.
 */
package unnamed;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

/** material3 Surface under another R8 holder name (see Surface). */
public final class SurfaceBox {
    public static void show(Modifier modifier, Shape shape, long color, long contentColor, float tonalElevation,
                            BorderStroke border, Object content, Composer composer, int changed, int defaults) {
        Surface.render(modifier, shape, color, contentColor, tonalElevation, border, content, composer, changed, defaults);
    }
}
