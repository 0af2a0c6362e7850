/*
 * Acts as a one-argument function over a fixed collection. Kinds 0 and 1 both report whether the
 * argument is in the collection. Any other kind treats the argument as a List and keeps only the
 * elements found in the collection.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public final class CollectionFilter implements Function1Like {
    public final byte kind;
    public final Collection collection;

    public CollectionFilter(Collection collection, byte b) {
        this.kind = b;
        this.collection = collection;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return Boolean.valueOf(this.collection.contains(obj));
            case 1:
                return Boolean.valueOf(this.collection.contains(obj));
            default:
                // This changes the argument list in place; the result is true only when retainAll
                // removed at least one element.
                return Boolean.valueOf(((List) obj).retainAll(this.collection));
        }
    }
}
