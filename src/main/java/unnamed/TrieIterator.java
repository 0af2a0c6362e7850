/*
 * Depth-first iterator over a hash trie. `levels` holds one cursor per depth, and `index` names
 * the depth currently yielding entries. Each node buffer stores data entries first, two slots each
 * per bit of `dataMap`, followed by child node references. `next()` reads from the current cursor
 * and then `advance()` moves to the next data entry or clears `hasMore`.
 */
package unnamed;

import java.util.Iterator;

public abstract class TrieIterator implements Iterator, IndexedSource {
    public final ArrayIterator[] levels;
    public int index;
    public boolean hasMore;

    public TrieIterator(TrieNode root, ArrayIterator[] levels) {
        this.levels = levels;
        this.hasMore = true;
        // The root's data region is `bitCount(dataMap) * 2` slots; a `dataMap` of 0b1011 gives 6.
        levels[0].reset(root.buffer, Integer.bitCount(root.dataMap) * 2, 0);
        this.index = 0;
        // Advancing here positions on the first entry, or clears `hasMore` for an empty trie.
        this.advance();
    }

    public final void advance() {
        int i = this.index;
        ArrayIterator[] levels = this.levels;
        ArrayIterator current = levels[i];
        // Still inside the current data region, so nothing needs to move.
        if (current.index < current.dataSize) {
            return;
        }

        while (i >= 0) {
            int n = this.findLevel(i);
            // Nothing was found through the current child, so this step moves past it and searches
            // again.
            if (n == -1 && levels[i].index < levels[i].buffer.length) {
                ArrayIterator level = levels[i];
                ++level.index;
                n = this.findLevel(i);
            }

            if (n != -1) {
                this.index = n;
                return;
            }

            // This level is exhausted: the parent steps past the child, the level is reset to
            // empty, and the search climbs one level.
            if (i > 0) {
                levels[i - 1].index++;
            }

            levels[i].reset(TrieNode.EMPTY.buffer, 0, 0);
            --i;
        }

        this.hasMore = false;
    }

    public final int findLevel(int level) {
        ArrayIterator current = this.levels[level];
        int position = current.index;
        if (position < current.dataSize) {
            return level;
        } else {
            if (position < current.buffer.length) {
                int length = current.buffer.length;
                Object object = current.buffer[position];
                object.getClass();
                TrieNode n = (TrieNode) object;
                // At depth 6 the child's whole buffer counts as data, with no bitmap.
                if (level == 6) {
                    ArrayIterator next = this.levels[level + 1];
                    Object[] buffer = n.buffer;
                    next.reset(buffer, buffer.length, 0);
                } else {
                    this.levels[level + 1].reset(n.buffer, Integer.bitCount(n.dataMap) * 2, 0);
                }

                // Recurses down until a level with data in range is found, or returns -1.
                return this.findLevel(level + 1);
            } else {
                return -1;
            }
        }
    }

    public boolean hasNext() {
        return this.hasMore;
    }

    public Object next() {
        if (this.hasMore) {
            Object value = this.levels[this.index].next();
            this.advance();
            return value;
        } else {
            ErrorThrower.noSuchElement();
            return null;
        }
    }

    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
