/*
 * Sets the composite key hash on a node by boxing the hash and forwarding it to NodeUpdater.set.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

/** Updater.set of the composite key hash, in the argument order R8 left. */
public final class NodeUpdates {
    @SuppressWarnings("rawtypes")
    public static void setKeyHash(int hash, Composer composer, Function2 block, Composer unused) {
        // Only the first composer is used; the last parameter is ignored.
        NodeUpdater.set(composer, block, hash);
    }
}
