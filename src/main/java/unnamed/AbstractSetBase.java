/*
 * Gives set subclasses element-based equality. The same object is equal. Any other Set is equal
 * when it has the same size and this set contains all of its elements. A NullPointerException or
 * ClassCastException raised during the check makes the result false.
 */
package unnamed;

import java.util.Set;

public abstract class AbstractSetBase extends AbstractCollectionBase implements Set {
    public static final int FLAG = 0;
    public transient SetCache cache;

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // Two navigable-marker sets whose hashes differ are reported unequal without comparing
        // their elements.
        if ((other instanceof AbstractSetBase) && (this instanceof NavigableSetMarker) && (((AbstractSetBase) other) instanceof NavigableSetMarker) && hashCode() != other.hashCode()) {
            return false;
        }
        if (this == other) {
            return true;
        }
        if (other instanceof Set) {
            Set set = (Set) other;
            try {
                // A set holds no duplicates, so equal sizes plus this set containing every element
                // of the other mean both hold the same elements.
                if (size() == set.size() && containsAll(set)) {
                    return true;
                }
            } catch (NullPointerException | ClassCastException unused) {
            }
        }
        return false;
    }
}
