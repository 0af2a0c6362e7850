/*
 * Turns an array of elements into a read-only list using the stdlib listOf.
 */
package unnamed;

import java.util.List;

/** Only the members the callers use; each one calls the real library function. */
public final class Listing {
    public static List of(Object[] elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }
}
