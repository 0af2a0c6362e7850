/*
 * Applies a node property setter during composition only when it is needed, keeping the last value
 * in the composer's remembered slot.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

/** Updater.set as the compiler inlines it: apply the setter when inserting or when the value changed. */
public final class NodeUpdater {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void set(Composer composer, Function2 block, Object value) {
        // An inserting composition always applies the setter; otherwise it runs only when the
        // value differs from the remembered one, so an equal value does nothing.
        if (composer.getInserting() || !java.util.Objects.equals(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, block);
        }
    }

    /** The key hash was set through set() just before; nothing is left to do. */
    public static void syncKeyHash(Composer composer) {
    }
}
