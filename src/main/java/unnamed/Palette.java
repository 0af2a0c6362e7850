/*
 * Shared constants: the composer's empty-slot marker under two names, and a fixed highlight colour
 * built from an ARGB value.
 */
package unnamed;

/** Composer.Empty, the marker rememberedValue() returns for an unset slot; the highlight colour (ARGB) of a locked talk group. */
public final class Palette {
    public static final Object EMPTY = androidx.compose.runtime.Composer.Companion.getEmpty();
    public static final Object empty = EMPTY;
    public static final long highlight = androidx.compose.ui.graphics.ColorKt.Color(0xFFFFA000L);
}
