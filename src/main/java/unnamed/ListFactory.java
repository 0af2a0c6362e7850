/*
 * Builds a list in steps: create gives a mutable builder, callers add to it, and build seals it
 * into a read-only list. lastIndex is the size minus one, so an empty list gives -1.
 */
package unnamed;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.collections.builders.ListBuilder;

/** buildList { } as the compiler inlines it. */
public final class ListFactory {
    public static ListBuilder create() {
        return (ListBuilder) CollectionsKt.createListBuilder();
    }

    public static List build(ListBuilder builder) {
        return CollectionsKt.build(builder);
    }

    public static int lastIndex(List list) {
        return CollectionsKt.getLastIndex(list);
    }

    public static <T> List<T> listOf(T element) {
        return CollectionsKt.listOf(element);
    }
}
