/*
 * Gives the initial hash-map capacity for an expected entry count by delegating to kotlin-stdlib's
 * mapCapacity.
 */
package unnamed;

/** kotlin-stdlib's hash-map capacity rule (mapCapacity) under the name PocShareSettings calls it. */
public final class MapSizing {
    private MapSizing() {
    }

    public static int capacityFor(int expectedSize) {
        return kotlin.collections.MapsKt.mapCapacity(expectedSize);
    }
}
