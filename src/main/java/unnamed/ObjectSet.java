/*
 * An abstract set whose size reports the subclass's count. Subclasses must implement count and, as
 * AbstractSet requires, iterator.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Set;

public abstract class ObjectSet extends AbstractSet implements Set, CollectionMarker {
    public ObjectSet() {}

    @Override
    public final int size() {
        return count();
    }

    public abstract int count();

    public ObjectSet(int unused) {}
}
