/*
 * A serializable IntCombiner that forwards every combine call to IntCombiner.DEFAULT.
 */
package unnamed;

import java.io.Serializable;

public final class SerializableIntCombiner extends IntCombiner implements Serializable {
    @Override
    public final int combine(int i, int i2) {
        return IntCombiner.DEFAULT.combine(i, i2);
    }
}
