/*
 * Reads the scheme's error colour once, at construction; a later scheme change needs a new
 * instance.
 */
package unnamed;

import androidx.compose.material3.ColorScheme;

/** Colours of the current material3 ColorScheme that the app reads as fields (LocalColorScheme via ColorSchemeLocal). */
public final class AppColorScheme {
    public final long errorColor;

    AppColorScheme(ColorScheme scheme) {
        this.errorColor = Material3Adapters.error(scheme);
    }
}
