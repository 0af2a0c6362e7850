/*
 * Both keys consume LocalColorScheme through the composer on each read and wrap it anew: COLORS as
 * a ColorSet and colors as ThemeColors.
 */
package unnamed;

/** LocalColorScheme, read as a ColorSet or as ThemeColors. */
public final class ThemeLocals {
    public static final CompositionLocalKey COLORS = composer ->
            new ColorSet(composer.consume(androidx.compose.material3.ColorSchemeKt.getLocalColorScheme()));
    public static final CompositionLocalKey colors = composer ->
            new ThemeColors(composer.consume(androidx.compose.material3.ColorSchemeKt.getLocalColorScheme()));
}
