/*
 * Looks up a key through Kotlin's getValue, which throws NoSuchElementException when the key is
 * absent.
 */
package unnamed;

import java.util.Map;

import kotlin.collections.MapsKt;

/** Only the members the callers use; each one calls the real kotlin.collections function. */
public final class MapUtils {
    public static <K, V> V get(K key, Map<K, ? extends V> map) {
        return MapsKt.getValue(map, key);
    }
}
