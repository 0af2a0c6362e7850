/*
 * Holds Kotlin's empty list and empty set as static fields, so callers that need either empty
 * collection share one instance of it.
 */
package unnamed;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

/** The stdlib's empty collections. */
public final class EmptyValues {
    public static final List EMPTY = CollectionsKt.emptyList();

    /** The empty set, where the callers want a set. */
    public static final Set instance = SetsKt.emptySet();

    private EmptyValues() {
    }
}
