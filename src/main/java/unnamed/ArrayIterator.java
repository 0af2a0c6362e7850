/*
 * Walks one of several backing stores through a single shared index: an IndexedCollection, an
 * Object[], a ReversedList, or a byte, int, long or short array. The constructor fixes kind, and
 * hasNext and next both switch on it. Primitive elements come back wrapped in ByteBox, IntBox,
 * LongBox or ShortBox objects. Past the end, kinds 1 and 3 to 6 report through Platform.report and
 * return null, while kind 0 hands off to CollectionErrors.
 */
package unnamed;

import java.util.Iterator;
import java.util.Objects;

// Iterates over a source whose shape is selected by kind.
public class ArrayIterator implements Iterator, IndexedSource {
    public final byte kind;
    public final Object source;
    /**
     * The next position to read for most kinds; for kind 2 it instead counts down from the list's
     * count to 0.
     */
    public int index;

    /**
     * requireNonNull makes a null array fail here at construction rather than on the first
     * hasNext.
     */
    public ArrayIterator(Object[] elements) {
        kind = 1;
        source = Objects.requireNonNull(elements);
    }

    public ArrayIterator(ReversedList source) {
        kind = 2;
        this.source = source;
        // Starting at count lets hasNext's index > 0 test allow exactly count calls to next.
        index = source.count;
    }

    /**
     * The index starts at 0, and any kind outside 0 to 5 is read as a short[]. The source's type
     * must match kind, or the casts in hasNext and next throw ClassCastException.
     */
    public ArrayIterator(Object source, byte kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final boolean hasNext() {
        switch (kind) {
            case 0: return index < ((IndexedCollection)source).getSize();
            case 1: return index < ((Object[])source).length;
            case 2: return index > 0;
            case 3: return index < ((byte[])source).length;
            case 4: return index < ((int[])source).length;
            case 5: return index < ((long[])source).length;
            default: return index < ((short[])source).length;
        }
    }

    @Override
    public final Object next() {
        switch (kind) {
            case 0:
                if (hasNext()) {
                    return ((IndexedCollection) source).get(index++);
                }
                CollectionErrors.throwNoSuchElement();
                return null;
            case 1: try {
                return ((Object[]) source)[index++];
            } catch (ArrayIndexOutOfBoundsException e) {
                // The post-increment already ran before the access threw, so this undo keeps index
                // at length and later hasNext calls still return false.
                --index;
                Platform.report(e.getMessage());
                return null;
            }
            case 2: {
                final ReversedList rl = (ReversedList) source;
                // The read uses index before the decrement: with count 3, successive calls read
                // items[0], items[1] and items[2] while index falls 3, 2, 1 to 0.
                final int t = rl.count - index--;
                return rl.items[t];
            }
            case 3: {
                final int i = index;
                byte[] array = (byte[]) source;
                if (i < array.length) {
                    // The index moves only after the bound check, so a failing call leaves it
                    // where it was.
                    index = i + 1;
                    final byte value = array[i];
                    return new ByteBox(value);
                }
                Platform.report(String.valueOf(i));
                return null;
            }
            case 4: {
                final int i = index;
                int[] array = (int[]) source;
                if (i < array.length) {
                    index = i + 1;
                    final int value = array[i];
                    return new IntBox(value);
                }
                Platform.report(String.valueOf(i));
                return null;
            }
            case 5: {
                final int i = index;
                long[] array = (long[]) source;
                if (i < array.length) {
                    index = i + 1;
                    final long value = array[i];
                    return new LongBox(value);
                }
                Platform.report(String.valueOf(i));
                return null;
            }
            default: {
                final int i = index;
                short[] array = (short[]) source;
                if (i < array.length) {
                    index = i + 1;
                    final short value = array[i];
                    return new ShortBox(value);
                }
                Platform.report(String.valueOf(i));
                return null;
            }
        }
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
