/*
 * Makes a read-only set holding exactly the given element through kotlin's setOf.
 */
package unnamed;

import java.util.Set;

/** Only the members the callers use; each one calls the real kotlin.collections function. */
public final class CommonHelpers {
    public static <T> Set<T> singleton(T element) {
        return kotlin.collections.SetsKt.setOf(element);
    }
}
