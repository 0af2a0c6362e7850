/*
 * Implements a kotlinx.serialization SerialDescriptor from the element lists gathered in a builder
 * ut, copied into parallel arrays indexed by element position. A name-to-index map is built once
 * in the constructor, so a(name) is a single lookup; the hash code is computed lazily on first
 * use. Equality compares serial name, type parameters, element count and each element descriptor's
 * serial name and kind. It does not compare element names, annotations or optional flags.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class SerialDescriptorImpl implements SerialDescriptor, zp {
    public final String serialName;
    public final ln3 kind;
    public final int elementsCount;
    public final List[] elementAnnotations;
    public final String[] elementNames;
    public final HashSet serialNamesSet;
    public final SerialDescriptor[] elementDescriptors;
    public final boolean[] elementOptional;
    public final Map indexByName;
    public final SerialDescriptor[] typeParameterDescriptors;
    public final x83 hashCodeLazy;

    /**
     * elementsCount is stored as given rather than taken from the builder lists, and equals loops
     * that many times over elementDescriptors, so it must not exceed the builder's element count.
     */
    public SerialDescriptorImpl(String serialName, ln3 kind, int elementsCount, List typeParameters, ut builder) {
        this.serialName = serialName;
        this.kind = kind;
        this.elementsCount = elementsCount;
        ArrayList arrayList = builder.b;
        // serialNamesSet is a HashSet, so a repeated element name appears there once while
        // elementNames keeps every entry in builder order.
        HashSet hashSet = new HashSet(ds1.z(cv.b0(arrayList, 12)));
        bv.z0(arrayList, hashSet);
        this.serialNamesSet = hashSet;
        String[] strArr = (String[]) arrayList.toArray(new String[0]);
        this.elementNames = strArr;
        this.elementDescriptors = zk2.p(builder.d);
        this.elementAnnotations = (List[]) builder.e.toArray(new List[0]);
        ArrayList arrayList2 = builder.f;
        // Unboxes each Boolean into a primitive array; i3 and i4 advance together, so slot i holds
        // the flag of element i, and a null entry throws NullPointerException.
        boolean[] zArr = new boolean[arrayList2.size()];
        int i3 = 0;
        int i4 = 0;
        while (i3 < arrayList2.size()) {
            boolean optional = ((Boolean) arrayList2.get(i3)).booleanValue();
            i3++;
            zArr[i4] = optional;
            i4++;
        }
        this.elementOptional = zArr;
        String[] strArr2 = this.elementNames;
        // Walks an indexed view of elementNames and turns each entry's b and a fields into a y72
        // pair; ds1.K then builds indexByName from those pairs.
        u21 indexedNames = new u21(new c9(strArr2, (byte) 5), (byte) 0);
        ArrayList arrayList3 = new ArrayList(cv.b0(indexedNames, 10));
        Iterator it = indexedNames.iterator();
        while (true) {
            ve0 entries = (ve0) it;
            if (!entries.b.hasNext()) {
                break;
            }
            t21 entry = (t21) entries.next();
            arrayList3.add(new y72(entry.b, entry.a));
        }
        this.indexByName = ds1.K(arrayList3);
        this.typeParameterDescriptors = zk2.p(typeParameters);
        // The sl1 block runs at most on first access through hashCodeLazy, and hashCode unwraps
        // its result as a Number.
        this.hashCodeLazy = new x83(new sl1(this, (byte) 17));
    }

    @Override
    public final int a(String str) {
        // getClass() rejects a null name with NullPointerException before the lookup.
        str.getClass();
        Integer num = (Integer) this.indexByName.get(str);
        // An unknown name returns -3 instead of throwing.
        return num != null ? num.intValue() : -3;
    }

    @Override
    public final String b() {
        return this.serialName;
    }

    @Override
    public final ln3 c() {
        return this.kind;
    }

    @Override
    public final int d() {
        return this.elementsCount;
    }

    @Override
    public final String e(int i) {
        // e, i, j and k index their arrays directly, so a position outside 0..elementsCount-1
        // throws ArrayIndexOutOfBoundsException.
        return this.elementNames[i];
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Only another SerialDescriptorImpl can be equal, because its typeParameterDescriptors
        // field is read directly.
        if (other instanceof SerialDescriptorImpl) {
            SerialDescriptor serialDescriptor = (SerialDescriptor) other;
            if (this.serialName.equals(serialDescriptor.b()) && Arrays.equals(this.typeParameterDescriptors, ((SerialDescriptorImpl) other).typeParameterDescriptors) && this.elementsCount == serialDescriptor.d()) {
                for (int i = 0; i < this.elementsCount; i++) {
                    SerialDescriptor[] serialDescriptorArr = this.elementDescriptors;
                    // Compares element descriptors by serial name and kind only, through z61.h,
                    // without recursing into their elements.
                    if (!z61.h(serialDescriptorArr[i].b(), serialDescriptor.j(i).b()) || !z61.h(serialDescriptorArr[i].c(), serialDescriptor.j(i).c())) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final Set g() {
        return this.serialNamesSet;
    }

    @Override
    public final List getAnnotations() {
        // Descriptor-level annotations are not kept, and every instance returns the same yg0.a
        // list.
        return yg0.a;
    }

    @Override
    public final int hashCode() {
        return ((Number) this.hashCodeLazy.getValue()).intValue();
    }

    @Override
    public final List i(int i) {
        return this.elementAnnotations[i];
    }

    @Override
    public final SerialDescriptor j(int i) {
        return this.elementDescriptors[i];
    }

    @Override
    public final boolean k(int i) {
        return this.elementOptional[i];
    }

    @Override
    public final String toString() {
        return ds1.M(this);
    }
}
