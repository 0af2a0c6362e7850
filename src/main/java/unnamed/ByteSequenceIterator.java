/*
 * Iterates the bytes of either a ByteArrayView or a ByteStringView as boxed Byte values. The
 * constructor chosen sets kind: 0 for the array view and 1 for the string view. next walks
 * position from 0 up to the size taken at construction and casts source back to the matching view.
 * Removal throws UnsupportedOperationException.
 */
package unnamed;

import java.util.Iterator;

public final class ByteSequenceIterator implements Iterator {
    public final byte kind;
    public final Object source;
    public int position;
    /**
     * Captured once in the constructor, so a later change in the view's size is not seen by
     * hasNext or next.
     */
    public final int size;

    public ByteSequenceIterator(ByteStringView source) {
        kind = 1;
        this.source = source;
        position = 0;
        size = source.size();
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return this.position < this.size;
            default:
                return this.position < this.size;
        }
    }

    @Override
    public final Object next() {
        byte kind = this.kind;
        Byte value = null;
        Object source = this.source;
        int size = this.size;
        switch (kind) {
            case 0:
                {
                    int index = this.position;
                    if (index < size) {
                        this.position = index + 1;
                        value = ((ByteArrayView) source).byteAt(index);
                    } else {
                        // Past the end, position is not advanced and the error is reported through
                        // IteratorErrors.noSuchElement.
                        IteratorErrors.noSuchElement();
                    }
                    return value;
                }
            default:
                {
                    int index = this.position;
                    if (index < size) {
                        this.position = index + 1;
                        value = ((ByteStringView) source).byteAt(index);
                    } else {
                        IteratorErrors.noSuchElement();
                    }
                    return value;
                }
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    public ByteSequenceIterator(ByteArrayView source) {
        kind = 0;
        this.source = source;
        position = 0;
        size = source.size();
    }
}
