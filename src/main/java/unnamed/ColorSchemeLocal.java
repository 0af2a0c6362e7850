/*
 * Exposes the material3 colour scheme as a LocalAdapter whose read consumes LocalColorScheme from
 * the composer it is given.
 */
package unnamed;

/** material3 LocalColorScheme, read as an AppColorScheme. */
public final class ColorSchemeLocal {
    public static final LocalAdapter current = composer ->
            new AppColorScheme(composer.consume(androidx.compose.material3.ColorSchemeKt.getLocalColorScheme()));
}
