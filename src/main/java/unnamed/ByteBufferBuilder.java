/*
 * Accumulates bytes in a growable array and builds a wrapped copy of exactly the used length.
 */
package unnamed;

import java.util.Arrays;

public final class ByteBufferBuilder extends ArrayBuilderBase {
    public byte[] buffer;
    public int size;

    @Override
    public final int getSize() {
        return this.size;
    }

    @Override
    public final void ensureCapacity(int i) {
        byte[] current = this.buffer;
        if (current.length < i) {
            int length = current.length * 2;
            // Grows to the larger of the request and double the length: length 8 asking for 10
            // gives 16, while asking for 20 gives 20.
            if (i < length) {
                i = length;
            }
            this.buffer = Arrays.copyOf(current, i);
        }
    }

    @Override
    public final Object build() {
        byte[] copy = Arrays.copyOf(this.buffer, this.size);
        return new ByteArrayWrapper(copy);
    }
}
