/*
 * Exposes kotlin's array-to-list conversion to Java. The list keeps array order, and an empty
 * array gives an empty list.
 */
package unnamed;

import java.util.List;

/** kotlin-stdlib's array-to-list helper under the name PocShareSettings calls it. */
public final class CollectionsJVM {
    private CollectionsJVM() {
    }

    public static <T> List<T> toList(T[] elements) {
        return kotlin.collections.ArraysKt.toList(elements);
    }
}
