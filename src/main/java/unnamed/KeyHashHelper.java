/*
 * Forwards the compound key hash update to NodeUpdates.setKeyHash with the same four arguments, so
 * both names behave the same.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

/** The inlined Layout's compound key hash update under another R8 holder name (see NodeUpdates). */
public final class KeyHashHelper {
    @SuppressWarnings("rawtypes")
    public static void apply(int hash, Composer composer, Function2 block, Composer unused) {
        NodeUpdates.setKeyHash(hash, composer, block, unused);
    }
}
