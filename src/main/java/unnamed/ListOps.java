/*
 * Copies, sorts or truncates iterables and appends one element, each time returning a new list and
 * leaving the input unchanged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;

/** Static helpers R8 merged into one class; only the members the callers use, each calls the real function. */
public final class ListOps {
    public static List toList(Iterable items) {
        return CollectionsKt.toList(items);
    }

    public static List sortedWith(Iterable items, Comparator comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    /**
     * The count comes first and the items second, the reverse of the stdlib call; take(2, [a, b,
     * c]) gives [a, b], and a negative count throws.
     */
    public static List take(int n, Iterable items) {
        return CollectionsKt.take(items, n);
    }

    /** Collection + element, as a new list. */
    public static ArrayList plus(Collection items, Object element) {
        return (ArrayList) CollectionsKt.plus(items, element);
    }
}
