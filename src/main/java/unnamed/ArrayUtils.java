/*
 * Static bridges from Java to Kotlin's array and set extensions; each forwards its array unchanged
 * and returns the library's result.
 */
package unnamed;

import java.util.Arrays;
import java.util.Set;

/** Only the members the callers use. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /**
     * The end index is exclusive, and an end past the array's length pads the copy with zeros.
     */
    public static byte[] copyOfRange(byte[] data, int from, int to) {
        return Arrays.copyOfRange(data, from, to);
    }
    public static <T> java.util.List<T> asList(T[] elements) {
        // The list is a fixed-size view over the array, so writes to either one show in the other.
        return kotlin.collections.ArraysKt.asList(elements);
    }
    public static <T> Set<T> toSet(T[] elements) {
        return kotlin.collections.ArraysKt.toSet(elements);
    }

    public static Object firstOrNull(Object[] elements) {
        return kotlin.collections.ArraysKt.firstOrNull(elements);
    }

    public static <T> java.util.List<T> filterNotNull(T[] elements) {
        return kotlin.collections.ArraysKt.filterNotNull(elements);
    }

    public static <T> Set<T> setOf(T[] elements) {
        return kotlin.collections.SetsKt.setOf(elements);
    }
}
