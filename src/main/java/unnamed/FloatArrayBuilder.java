/*
 * Grows a float buffer while an array is built and hands out a copy trimmed to the current size.
 */
package unnamed;

import java.util.Arrays;

public final class FloatArrayBuilder extends PrimitiveArrayBuilder {
    public float[] data;
    public int size;

    @Override
    public void ensureCapacity(int i) {
        float[] fArr = this.data;
        // Grows to at least double the length: with length 4, a request for 5 gives 8, and a
        // request for 20 gives 20.
        if (fArr.length < i) {
            int length = fArr.length * 2;
            if (i < length) {
                i = length;
            }
            this.data = Arrays.copyOf(fArr, i);
        }
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public Object toArray() {
        return Arrays.copyOf(this.data, this.size);
    }
}
