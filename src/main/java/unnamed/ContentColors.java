/*
 * Exposes material3's current content color as an adapter that reads it from a composer and wraps
 * it in Color.
 */
package unnamed;

/** material3's LocalContentColor, read as a Color. */
public final class ContentColors {
    public static final LocalAdapter LocalContentColor = composer ->
            new Color(Material3Adapters.contentColor(composer));
}
