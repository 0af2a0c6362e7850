/*
 * A window of length elements that starts offset places into another immutable list. It shares the
 * original's backing array and shifts each index by offset before delegating.
 */
package unnamed;

import java.util.Iterator;
import java.util.ListIterator;

/** Sub-list view of a {@link BaseImmutableList}. */
public final class ImmutableSubList extends BaseImmutableList {
    public final transient int offset;
    public final transient int length;
    public final BaseImmutableList original;

    public ImmutableSubList(BaseImmutableList original, int offset, int length) {
        super();
        this.original = original;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final Object[] backingArray() {
        return original.backingArray();
    }

    /**
     * Bounds are absolute positions in the shared array: an original starting at 2, with offset 3
     * and length 4, gives start 5 and end 9.
     */
    @Override
    public final int endIndex() {
        return original.startIndex() + offset + length;
    }

    @Override
    public final int startIndex() {
        return original.startIndex() + offset;
    }

    @Override
    public final Object get(int index) {
        // The index is checked against length, not the original's size, so index 4 fails when
        // length is 4.
        ConstantTime.checkElementIndex(index, this.length);
        int i = index + this.offset;
        return this.original.get(i);
    }

    /**
     * Slices the original directly rather than this view: fromIndex 1 and toIndex 3 on offset 5
     * become original.subList(6, 8).
     */
    @Override
    public final BaseImmutableList subList(int fromIndex, int toIndex) {
        ConstantTime.checkPositionIndexes(fromIndex, toIndex, this.length);
        int i = this.offset;
        return this.original.subList(fromIndex + i, toIndex + i);
    }

    @Override
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final int size() {
        return this.length;
    }
}
