/*
 * Serial descriptor for list-like data that reports the serial name kotlin.collections.ArrayList
 * and leaves element handling to ListLikeDescriptor.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ArrayListDescriptor
extends ListLikeDescriptor {
    @Override
    public final String getSerialName() {
        return "kotlin.collections.ArrayList";
    }

    public ArrayListDescriptor(SerialDescriptor serialDescriptor) {
        super(serialDescriptor);
    }
}
