/*
 * Wraps stdlib list creation: read-only lists and mutable ArrayLists from arrays, plus the
 * ArithmeticException thrown when an index counter overflows Int.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Only the members the callers use; each one calls the real stdlib function. */
public final class ListBuilders {
    private ListBuilders() {
    }

    public static void indexOverflow() {
        CollectionsKt.throwIndexOverflow();
    }

    public static java.util.ArrayList arrayListOf(Object[] elements) {
        return CollectionsKt.arrayListOf(elements);
    }

    public static List of(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }
}
