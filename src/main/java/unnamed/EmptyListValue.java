/*
 * Holds Kotlin's empty list under two field names, instance and INSTANCE, which refer to the same
 * object.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Holds the real kotlin.collections empty list (emptyList()). */
public final class EmptyListValue {
    public static final List instance = CollectionsKt.emptyList();

    public static final List INSTANCE = instance;
}
