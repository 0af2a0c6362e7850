package unnamed;

import java.util.Set;

/** Only the members the callers use; each one calls the real kotlin.collections function. */
public final class ArrayUtils {
    public static <T> Set<T> toSet(T[] elements) {
        return kotlin.collections.ArraysKt.toSet(elements);
    }
}
