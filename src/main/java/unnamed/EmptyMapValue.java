/*
 * Static holder of Kotlin's empty read-only map; the class cannot be instantiated.
 */
package unnamed;

import java.util.Map;

import kotlin.collections.MapsKt;

/** The stdlib's empty map. */
public final class EmptyMapValue {
    public static final Map instance = MapsKt.emptyMap();

    private EmptyMapValue() {
    }
}
