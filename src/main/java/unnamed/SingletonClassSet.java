/*
 * A fixed one-element set whose only member is the NavigationTemplate class object. contains,
 * size, hashCode and toString are answered directly from that class rather than from stored
 * elements.
 */
package unnamed;

import androidx.car.app.navigation.model.NavigationTemplate;

import java.util.Iterator;

/**
 * A set containing only {@link NavigationTemplate}'s class.
 */
public final class SingletonClassSet extends AbstractSetBase {
    @Override
    public final boolean contains(Object obj) {
        return NavigationTemplate.class.equals(obj);
    }

    /**
     * A set's hash is the sum of its element hashes, which for one element is that element's own
     * hash.
     */
    @Override
    public final int hashCode() {
        return NavigationTemplate.class.hashCode();
    }

    @Override
    public final Iterator iterator() {
        return new SimpleIterator((byte) 0);
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final String toString() {
        // Uses Class.toString, giving "[class
        // androidx.car.app.navigation.model.NavigationTemplate]".
        String valueOf = String.valueOf(NavigationTemplate.class);
        StringBuilder sb = new StringBuilder(valueOf.length() + 2);
        sb.append('[');
        sb.append(valueOf);
        sb.append(']');
        return sb.toString();
    }
}
