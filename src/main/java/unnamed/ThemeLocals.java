package unnamed;

/** LocalColorScheme, read as a ColorSet. */
public final class ThemeLocals {
    public static final CompositionLocalKey COLORS = composer ->
            new ColorSet(composer.consume(androidx.compose.material3.ColorSchemeKt.getLocalColorScheme()));
}
