/*
 * Copies the surface and on-surface-variant colours out of a ColorScheme at construction. A later
 * scheme change does not reach an existing instance.
 */
package unnamed;

import androidx.compose.material3.ColorScheme;

/** Colours of the current material3 ColorScheme that the app reads as fields. */
public final class ColorSet {
    public final long surface;
    public final long secondaryText;

    ColorSet(ColorScheme scheme) {
        this.surface = Material3Adapters.surfaceColor(scheme);
        this.secondaryText = Material3Adapters.onSurfaceVariant(scheme);
    }
}
