package unnamed;

import androidx.compose.material3.ColorScheme;

/** Colours of the current material3 ColorScheme that the app reads as fields. */
public final class ThemeColors {
    public final long muted;

    ThemeColors(ColorScheme scheme) {
        this.muted = Material3Adapters.onSurfaceVariant(scheme);
    }
}
