/*
 * Serializes Unit as an empty structure. serialize opens a structure and immediately closes it.
 * deserialize accepts only a structure with no elements and returns the Unit instance. The
 * descriptor is built lazily and reused by every call.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class UnitSerializer implements KSerializer {
    public final LazyHolder descriptorLazy = FlowCollectors.lazy(LazyThreadSafetyMode.PUBLICATION, new DescriptorFactory(this, (byte) 28));

    @Override // kotlinx.serialization.KSerializer
    public final SerialDescriptor getDescriptor() {
        return (SerialDescriptor) this.descriptorLazy.getValue();
    }

    @Override // kotlinx.serialization.KSerializer
    public final void serialize(Encoder encoder, Object obj) {
        // getClass() makes a null value throw NullPointerException before anything is encoded.
        obj.getClass();
        encoder.beginStructure(getDescriptor()).endStructure(getDescriptor());
    }

    @Override // kotlinx.serialization.KSerializer
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor descriptor = getDescriptor();
        CompositeDecoder beginStructure = decoder.beginStructure(descriptor);
        int decodeElementIndex = beginStructure.decodeElementIndex(getDescriptor());
        // -1 means the structure has no more elements. Any other index means unexpected content,
        // so an error naming that index is thrown and the structure is left open.
        if (decodeElementIndex == -1) {
            beginStructure.endStructure(descriptor);
            return Unit.INSTANCE;
        }
        throw new UnexpectedIndexException(Formatter.format(decodeElementIndex, "Unexpected index "));
    }
}
