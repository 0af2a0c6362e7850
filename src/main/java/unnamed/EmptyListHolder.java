/*
 * Static holder of Kotlin's empty list, read when the class loads.
 */
package unnamed;

/** emptyList(). */
public final class EmptyListHolder {
    public static final java.util.List instance = kotlin.collections.CollectionsKt.emptyList();
}
