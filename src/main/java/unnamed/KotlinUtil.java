/*
 * Combines two coroutine contexts, where the second context's elements replace same-keyed ones of
 * the first, and sizes hash maps.
 */
package unnamed;

import kotlin.collections.MapsKt;
import kotlin.coroutines.CoroutineContext;

/** Only the members the callers use; each one calls the real stdlib function. */
public final class KotlinUtil {
    private KotlinUtil() {
    }

    public static CoroutineContext plus(CoroutineContext first, CoroutineContext second) {
        return first.plus(second);
    }

    public static int mapCapacity(int expectedSize) {
        // For example, 6 expected entries give 9 (6 / 0.75 + 1), so the map need not resize while
        // it fills.
        return MapsKt.mapCapacity(expectedSize);
    }
}
