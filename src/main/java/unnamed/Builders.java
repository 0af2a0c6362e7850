/*
 * Java entry points to Kotlin's list builders: singletonList gives a read-only one-element list,
 * and arrayListOf copies the given elements into a new mutable ArrayList.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** R8's list builders as the decompiled code calls them (kotlin.collections). */
public final class Builders {
    private Builders() {
    }

    public static List singletonList(Object element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }

    public static ArrayList arrayListOf(Object[] elements) {
        return kotlin.collections.CollectionsKt.arrayListOf(elements);
    }
}
