/*
 * Reads the current composer's compound key hash as a long.
 */
package unnamed;

import androidx.compose.runtime.Composer;

/** R8's static holder reached as FlowCollector: only the members called, each the real runtime function. */
public final class FlowCollector {
    /** currentCompositeKeyHash, widened the way the app reads it back (Long.hashCode gives the Int again). */
    public static long currentCompositeKeyHash(Composer composer) {
        // Masking with 0xFFFFFFFFL keeps the 32 bits unsigned: -1 becomes 4294967295, and
        // converting back to int restores -1.
        return ComposerImpl.wrap(composer).real.getCompoundKeyHash() & 0xFFFFFFFFL;
    }
}
