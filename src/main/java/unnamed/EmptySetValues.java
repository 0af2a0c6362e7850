/*
 * One static reference to Kotlin's empty read-only set; the class cannot be instantiated.
 */
package unnamed;

import java.util.Set;

import kotlin.collections.SetsKt;

/** The stdlib's empty set. */
public final class EmptySetValues {
    public static final Set EMPTY = SetsKt.emptySet();

    private EmptySetValues() {
    }
}
