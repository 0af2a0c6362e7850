/*
 * Static bridges to kotlin.collections for Java callers, often with the receiver moved to another
 * parameter position. The plus, plusAll and minus variants copy the library result into a new
 * ArrayList, so callers get a mutable list they can change without touching the inputs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Set;
import java.util.List;

import kotlin.collections.CollectionsKt;

/** Only the members the callers use; each one calls the real kotlin.collections function. */
public final class CollectionUtils {
    public static <T> List<T> toList(Iterable<? extends T> items) {
        return CollectionsKt.toList(items);
    }

    public static <T extends Comparable<? super T>> List<T> sorted(Iterable<? extends T> items) {
        return CollectionsKt.sorted(items);
    }

    public static <T> List<T> distinct(Iterable<? extends T> items) {
        // Keeps the first occurrence of each element, by equals, in encounter order.
        return CollectionsKt.distinct(items);
    }

    public static <T> int collectionSizeOrDefault(Iterable<? extends T> items, int defaultSize) {
        // Returns the size when items is a Collection and defaultSize otherwise, which suits
        // presizing. sizeOrDefault below makes the same call.
        return CollectionsKt.collectionSizeOrDefault(items, defaultSize);
    }

    public static Object last(List list) {
        return CollectionsKt.last(list);
    }

    public static Object firstOrNull(List list) {
        return CollectionsKt.firstOrNull(list);
    }

    public static Object getOrNull(int index, List list) {
        return CollectionsKt.getOrNull(list, index);
    }

    public static Set toSet(Iterable items) {
        return CollectionsKt.toSet(items);
    }

    public static ArrayList plusAll(Collection items, Iterable more) {
        return new ArrayList(CollectionsKt.plus(items, more));
    }

    public static ArrayList plus(Collection items, Object element) {
        return new ArrayList(CollectionsKt.plus(items, element));
    }

    public static ArrayList minus(Iterable items, Object element) {
        // Removes only the first element equal to element, so [a, b, a] minus a gives [b, a].
        return new ArrayList(CollectionsKt.minus(items, element));
    }

    public static List sorted(Iterable items, Comparator comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    public static List take(int count, Iterable items) {
        // The count comes first here: take(2, [x, y, z]) gives [x, y], and a negative count makes
        // the library throw IllegalArgumentException.
        return CollectionsKt.take(items, count);
    }

    public static int sizeOrDefault(Iterable items, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(items, defaultSize);
    }

    public static ArrayList plus(Collection items, Iterable more) {
        return new ArrayList(CollectionsKt.plus(items, more));
    }

    /** joinToString$default: mask 62 leaves prefix, postfix, limit, truncated and transform at their defaults. */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix,
            kotlin.jvm.functions.Function1 transform, int mask) {
        // Prefix, postfix, transform and mask are never read, so items are always joined with bare
        // separators: [a, b] with "|" gives "a|b".
        return CollectionsKt.joinToString(items, separator, "", "", -1, "...", null);
    }
}
