/*
 * One static reference to Kotlin's shared empty read-only list; the class cannot be instantiated.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** The stdlib's empty list. */
public final class EmptyItems {
    public static final List INSTANCE = CollectionsKt.emptyList();

    private EmptyItems() {
    }
}
