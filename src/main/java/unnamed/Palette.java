package unnamed;

/** Composer.Empty, the marker rememberedValue() returns for an unset slot. */
public final class Palette {
    public static final Object EMPTY = androidx.compose.runtime.Composer.Companion.getEmpty();
    public static final Object empty = EMPTY;
}
