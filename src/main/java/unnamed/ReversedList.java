/*
 * ENUM-kind serial descriptor built on PluginGeneratedSerialDescriptor, with element descriptors
 * supplied by a LazyHolder around ElementDescriptorsFactory. equals accepts any ENUM-kind
 * SerialDescriptor with the same serial name and the same set of element names. hashCode combines
 * the name hash with the hashes of the element names.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ReversedList extends PluginGeneratedSerialDescriptor {

    public final DescriptorKind kind = DescriptorKind.ENUM;

    public final LazyHolder elementDescriptors;

    public ReversedList(String serialName, int i) {
        super(serialName, null, i);
        // The factory receives the element count, the serial name and this descriptor.
        ElementDescriptorsFactory factory = new ElementDescriptorsFactory(i, serialName, this);
        elementDescriptors = new LazyHolder(factory);
    }

    @Override
    public final WidgetHelpers getKind() {
        return this.kind;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof SerialDescriptor)) {
            return false;
        }
        SerialDescriptor serialDescriptor = (SerialDescriptor) obj;
        // The other descriptor only has to report the ENUM kind and the same serial name and
        // element-name set; its class does not matter.
        return serialDescriptor.getKind() == DescriptorKind.ENUM && serialName.equals(serialDescriptor.getSerialName()) && ConstantTime.areEqual(SettingKeys.elementNameSet(this), SettingKeys.elementNameSet(serialDescriptor));
    }

    @Override
    public final int hashCode() {
        int nameHash = serialName.hashCode();
        ArrayIterator it = new ArrayIterator(this);
        int elementsHash = 1;
        while (it.hasNext()) {
            String next = (String) it.next();
            // Follows the List.hashCode pattern over the names ArrayIterator yields, counting null
            // names as 0. For example, names "A" and "B" give (31 + 65) * 31 + 66 = 3042.
            elementsHash = (elementsHash * 31) + (next != null ? next.hashCode() : 0);
        }
        return (nameHash * 31) + elementsHash;
    }

    @Override
    public final SerialDescriptor getElementDescriptor(int i) {
        // i indexes the array the factory produced; an index outside it throws
        // ArrayIndexOutOfBoundsException.
        return ((SerialDescriptor[]) this.elementDescriptors.getValue())[i];
    }

    @Override
    public final String toString() {
        // Prints the serial name and then the items of DescriptorIterable mode 2, joined by a
        // comma and a space, inside parentheses.
        return CollectionUtil.joinToString(new DescriptorIterable(this, (byte) 2), ", ", serialName.concat("("), ")", null, 56);
    }
}
