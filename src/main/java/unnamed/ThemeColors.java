package unnamed;

import androidx.compose.material3.ColorScheme;

/** Colours of the current material3 ColorScheme that the app reads as fields. */
public final class ThemeColors {
    public final long muted;
    // The Settings tab's warning card and muted/error lines.
    public final long warningBackground;
    public final long warningText;
    public final long mutedText;
    public final long errorText;

    ThemeColors(ColorScheme scheme) {
        this.muted = Material3Adapters.onSurfaceVariant(scheme);
        this.warningBackground = Material3Adapters.errorContainer(scheme);
        this.warningText = Material3Adapters.onErrorContainer(scheme);
        this.mutedText = this.muted;
        this.errorText = Material3Adapters.error(scheme);
    }
}
