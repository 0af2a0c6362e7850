/*
 * Draws a material3 Icon through Material3Adapters. ComposerImpl.wrap first unwraps the passed
 * composer to reach the runtime composer.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

/** material3 Icon(imageVector, contentDescription, modifier, tint). */
public final class IconView {
    public static void draw(ImageVector icon, String contentDescription, Modifier modifier, long tint, Composer composer, int changed, int defaults) {
        Material3Adapters.icon(icon, contentDescription, modifier, tint, ComposerImpl.wrap(composer).real, changed, defaults);
    }
}
