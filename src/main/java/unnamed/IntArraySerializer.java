/*
 * Serializes int arrays boxed in IntArrayBox, one int element per index, with the int element
 * serializer shared through the static INSTANCE.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

public final class IntArraySerializer extends ArraySerializerBase {
    public static final IntArraySerializer INSTANCE = new IntArraySerializer(IntElementSerializer.INSTANCE);

    public IntArraySerializer(KSerializer kSerializer) {
        super(kSerializer);
    }

    @Override
    public Object empty() {
        int[] values = new int[0];
        return new IntArrayBox(values);
    }

    @Override
    public int getSize(Object obj) {
        return ((IntArrayBox) obj).values.length;
    }

    @Override
    public Object toBuilder(Object obj) {
        int[] iArr = ((IntArrayBox) obj).values;
        IntArrayBuilder builder = new IntArrayBuilder();
        // The builder starts on the existing array with its write position at the end, so decoded
        // values are appended after the current contents.
        builder.buffer = iArr;
        builder.position = iArr.length;
        builder.ensureCapacity(10);
        return builder;
    }

    @Override
    public void writeElement(StructureReader reader, int i, Object obj) {
        IntArrayBuilder builder = (IntArrayBuilder) obj;
        builder.getClass();
        int value = reader.elementReader(this.descriptor, i).readInt();
        PrimitiveArrayBuilder.ensureExtraCapacity(builder);
        // The value is written at the builder's position, not at index i, so elements land in the
        // order they are read.
        builder.buffer[builder.position++] = value;
    }

    @Override
    public void serializeContent(EncoderOutput encoderOutput, Object obj, int i) {
        int[] iArr = ((IntArrayBox) obj).values;
        encoderOutput.getClass();
        // Only the first i values are written, so i must not exceed the array length.
        for (int index = 0; index < i; index++) {
            ArrayDescriptor descriptor = this.descriptor;
            ((StreamWriter) encoderOutput).elementWriter(descriptor, index).writeInt(iArr[index]);
        }
    }
}
