/*
 * Caches the runtime's empty-slot marker for identity comparison with rememberedValue.
 */
package unnamed;

/** Composer.Empty, the marker rememberedValue() returns for an empty slot. */
public final class ComposerDefaults {
    public static final Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
}
