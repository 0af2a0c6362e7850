/*
 * A Set view over a map whose behaviour depends on kind. Kind 0 iterates a CompactMap through
 * CompactMapIterator, reads size from its count field and leaves add, remove, contains and clear
 * to the AbstractSet defaults, so add throws UnsupportedOperationException. Kind 1 treats elements
 * as Map.Entry objects of a SortedEntryMap, and every write goes straight through to that map.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

public class MapViewSet extends AbstractSet {

    public final byte kind;
    public final Map map;

    public MapViewSet(Map map, byte kind) {
        super();
        this.kind = kind;
        this.map = map;
    }

    /**
     * For kind 1, an entry already present with a matching value returns false. Otherwise putEntry
     * is called with the key cast to Comparable, so a non-Comparable key throws
     * ClassCastException.
     */
    public boolean add(Object obj) {
        switch (this.kind) {
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                if (contains(entry)) {
                    return false;
                }
                ((SortedEntryMap) this.map).putEntry((Comparable) entry.getKey(), entry.getValue());
                return true;
            default:
                return super.add(obj);
        }
    }

    public void clear() {
        switch (this.kind) {
            case 1:
                ((SortedEntryMap) this.map).clear();
                return;
            default:
                super.clear();
                return;
        }
    }

    /**
     * Kind 1 matches by looking up the key and comparing values. The same reference or equals
     * counts as a match, so when the key is absent, get returns null and an entry whose value is
     * null still matches.
     */
    public boolean contains(Object obj) {
        switch (this.kind) {
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                Object current = ((SortedEntryMap) this.map).get(entry.getKey());
                Object value = entry.getValue();
                if (current == value) {
                    return true;
                }
                return current != null && current.equals(value);
            default:
                return super.contains(obj);
        }
    }

    public Iterator iterator() {
        byte kind = this.kind;
        Map map = this.map;
        switch (kind) {
            case 0:
                return new CompactMapIterator((CompactMap) map);
            default:
                return new SortedEntryIterator((SortedEntryMap) map);
        }
    }

    /**
     * Kind 1 removes by key only after contains confirms the value matches, so an entry carrying a
     * different value leaves the map unchanged and returns false.
     */
    public boolean remove(Object obj) {
        switch (this.kind) {
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                if (!contains(entry)) {
                    return false;
                }
                ((SortedEntryMap) this.map).remove(entry.getKey());
                return true;
            default:
                return super.remove(obj);
        }
    }

    public final int size() {
        switch (this.kind) {
            case 0:
                return ((CompactMap) this.map).count;
            default:
                return ((SortedEntryMap) this.map).size();
        }
    }
}
