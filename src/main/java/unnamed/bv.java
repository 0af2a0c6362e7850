/*
 * Joins items into one string, choosing for each of separator, prefix, postfix and transform
 * either the passed value or the library default according to one bit of the mask.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

/** Iterable.joinToString with R8's defaults mask (bits 0-5: separator, prefix, postfix, limit, truncated, transform). */
public final class bv {
    private bv() {
    }

    public static String o0(Iterable<?> items, CharSequence separator, CharSequence prefix, CharSequence postfix,
            kotlin.jvm.functions.Function1 transform, int defaults) {
        // Example: defaults = 6 sets bits 1 and 2, so the given separator and transform are kept
        // while prefix and postfix become empty; the limit is always -1, so every item is joined.
        return CollectionsKt.joinToString(items, (defaults & 1) != 0 ? ", " : separator, (defaults & 2) != 0 ? "" : prefix,
                (defaults & 4) != 0 ? "" : postfix, -1, "...", (defaults & 32) != 0 ? null : transform);
    }
}
