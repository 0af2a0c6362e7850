/*
 * Merges the second MapState's entries into the first, making a mutable copy first when the target
 * is immutable; an empty second map returns the first unchanged.
 */
package unnamed;

import java.util.AbstractMap;

public final class MapMerger {
    public static MapState mergeInto(Object first, Object second) {
        MapState target = (MapState) first;
        AbstractMap other = (MapState) second;
        if (!other.isEmpty()) {
            if (!target.mutable) {
                target = target.mutableCopy();
            }
            target.checkMutable();
            if (!other.isEmpty()) {
                target.putAll(other);
            }
        }
        return target;
    }
}
