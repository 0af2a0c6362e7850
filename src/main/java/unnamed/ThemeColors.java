/*
 * Snapshots colours from a material3 ColorScheme into long fields when it is constructed.
 * ThemeLocals.colors builds a fresh one on each read. Several fields are aliases that read the
 * same scheme role.
 */
package unnamed;

import androidx.compose.material3.ColorScheme;

/** Colours of the current material3 ColorScheme that the app reads as fields. */
public final class ThemeColors {
    /**
     * Holds the onSurfaceVariant colour; mutedText is a copy of it.
     */
    public final long muted;
    // The Settings tab's warning card and muted/error lines.
    public final long warningBackground;
    /**
     * warningBackground and warningText equal errorContainer and onErrorContainer, and errorText
     * equals error. A change to one scheme role therefore moves both names.
     */
    public final long warningText;
    public final long mutedText;
    public final long errorText;
    public final long primary;
    public final long tertiary;
    public final long background;
    public final long surface;
    public final long surfaceVariant;
    public final long error;
    public final long errorContainer;
    public final long onErrorContainer;

    /**
     * This constructor is package-private, used by ThemeLocals; each field is read once through
     * Material3Adapters.
     */
    ThemeColors(ColorScheme scheme) {
        this.muted = Material3Adapters.onSurfaceVariant(scheme);
        this.warningBackground = Material3Adapters.errorContainer(scheme);
        this.warningText = Material3Adapters.onErrorContainer(scheme);
        this.mutedText = this.muted;
        this.errorText = Material3Adapters.error(scheme);
        this.primary = Material3Adapters.primary(scheme);
        this.tertiary = Material3Adapters.tertiary(scheme);
        this.background = Material3Adapters.background(scheme);
        this.surface = Material3Adapters.surfaceColor(scheme);
        this.surfaceVariant = Material3Adapters.surfaceVariant(scheme);
        this.error = Material3Adapters.error(scheme);
        this.errorContainer = Material3Adapters.errorContainer(scheme);
        this.onErrorContainer = Material3Adapters.onErrorContainer(scheme);
    }
}
