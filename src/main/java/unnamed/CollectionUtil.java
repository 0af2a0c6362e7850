/*
 * Static bridges to kotlin.collections for Java callers. Each returns the library's result, and
 * only joinToString and getOrNull reshape their arguments.
 */
package unnamed;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

/** Only the members the callers use; each one calls the real kotlin.collections function. */
public final class CollectionUtil {
    public static <T> T first(List<? extends T> list) {
        // Kotlin's first throws NoSuchElementException on an empty list.
        return CollectionsKt.first(list);
    }

    /** joinToString$default: mask 56 leaves limit, truncated and transform at their defaults; bits 2 and 4 (mask 62) prefix and postfix too. */
    public static <T> String joinToString(Iterable<? extends T> items, CharSequence separator, CharSequence prefix,
                                          CharSequence postfix, Object unused, int mask) {
        // The unused argument is ignored, and limit -1 with a null transform joins every item by
        // its toString. With items [1, 2] and separator ", ", mask 62 gives "1, 2", while mask 56
        // with prefix "[" and postfix "]" gives "[1, 2]".
        return CollectionsKt.joinToString(items, separator, (mask & 2) != 0 ? "" : prefix, (mask & 4) != 0 ? "" : postfix, -1, "...", null);
    }

    public static Set toMutableSet(Iterable items) {
        return CollectionsKt.toMutableSet(items);
    }

    public static List sorted(Iterable items) {
        return CollectionsKt.sorted(items);
    }

    public static Set toSet(Iterable items) {
        return CollectionsKt.toSet(items);
    }

    public static List toList(Iterable items) {
        return CollectionsKt.toList(items);
    }

    /**
     * The index comes first here, the reverse of the library order. An index outside the list
     * gives null instead of an exception.
     */
    public static <T> T getOrNull(int index, List<? extends T> list) {
        return CollectionsKt.getOrNull(list, index);
    }

    public static <T> List<T> sortedWith(Iterable<? extends T> items, java.util.Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    public static <T> java.util.ArrayList<T> plus(java.util.Collection<? extends T> first, Iterable<? extends T> second) {
        return (java.util.ArrayList<T>) CollectionsKt.plus(first, second);
    }
}
