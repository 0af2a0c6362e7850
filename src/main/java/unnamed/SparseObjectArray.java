/*
 * Maps int keys to objects using two parallel arrays kept sorted by key, so lookups binary-search
 * the first size entries. put has three paths: it overwrites an existing key, reuses a deleted
 * slot at the insertion point, or shifts later entries right to make room. It grows both arrays
 * together when they are full. clone copies both arrays, so the copy's layout is independent while
 * the stored values are shared.
 */
package unnamed;

import java.util.Arrays;

public final class SparseObjectArray implements Cloneable {
    public int size;
    public int[] keys;
    public Object[] values;
    public SparseObjectArray() {
        // Sizing picks the first 2^n - 12 that is at least 40. The candidates are 4, 20, then 52
        // at n=6, giving 52/4 = 13 initial slots in each array.
        int idealByteArraySize = 40;
        int i = Integer.SIZE;
        int i2 = 4;
        while (true) {
            if (i2 >= i) {
                break;
            }
            int size = (1 << i2) - 12;
            if (idealByteArraySize <= size) {
                idealByteArraySize = size;
                break;
            } else {
                i2++;
            }
        }
        this.keys = new int[idealByteArraySize / 4];
        this.values = new Object[idealByteArraySize / 4];
    }

    @Override // java.lang.Object
    public final SparseObjectArray clone() {
        try {
            Object clone = super.clone();
            SparseObjectArray sparseObjectArray = (SparseObjectArray) clone;
            sparseObjectArray.keys = (int[]) this.keys.clone();
            sparseObjectArray.values = (Object[]) this.values.clone();
            return sparseObjectArray;
        } catch (Throwable e) {
            // Any throwable from cloning is rethrown unchanged, so clone needs no throws clause.
            throw sneakyThrow(e);
        }
    }

    public final void put(int key, Object value) {
        // A hit returns the key's index; a miss returns the bitwise complement of the insertion
        // point, which is undone below.
        int appCategoryBitMask = ContainerHelpers.binarySearch(this.keys, this.size, key);
        // For an existing key the value is replaced and size does not change.
        if (appCategoryBitMask >= 0) {
            this.values[appCategoryBitMask] = value;
            return;
        }
        int i = ~appCategoryBitMask;
        // A deleted slot at the insertion point is reused in place.
        if (i < this.size && this.values[i] == AppContainers.DELETED) {
            this.keys[i] = key;
            this.values[i] = value;
            return;
        }
        int n = this.size;
        // Growing happens only when every slot is in use, and both arrays are resized to the same
        // length.
        if (n >= this.keys.length) {
            // Example: a full array of 13 needs 14*4 = 56, and the first 2^n - 12 at least that is
            // 116 at n=7, giving 29 slots. If no power fits, the size stays (n+1)*4, which gives
            // exactly one extra slot.
            int idealByteArraySize = (n + 1) * 4;
            int i2 = Integer.SIZE;
            for (int i3 = 4; i3 < i2; i3++) {
                int size = (1 << i3) - 12;
                if (idealByteArraySize <= size) {
                    idealByteArraySize = size;
                    break;
                }
            }
            int n2 = idealByteArraySize / 4;
            this.keys = Arrays.copyOf(this.keys, n2);
            this.values = Arrays.copyOf(this.values, n2);
        }
        int n3 = this.size;
        // Entries from the insertion point to the end move one place right to free slot i. This is
        // skipped when appending at the end.
        if (n3 - i != 0) {
            int[] iArr = this.keys;
            ArrayUtils.copyInts(iArr, iArr, i + 1, i, n3);
            Object[] objArr = this.values;
            ArrayUtils.copyObjects(objArr, objArr, i + 1, i, this.size);
        }
        this.keys[i] = key;
        this.values[i] = value;
        this.size++;
    }

    public final Object valueAt(int index) {
        Object[] values = this.values;
        // The bound checked is the array capacity, not size; a negative index still throws from
        // the array access.
        if (index >= values.length) {
            throw new ArrayIndexOutOfBoundsException();
        }
        return values[index];
    }

    @Override
    public final String toString() {
        // An empty map prints as {}.
        if (this.size <= 0) {
            return "{}";
        }
        // The builder is presized at 28 characters per entry to limit regrowth.
        StringBuilder sb = new StringBuilder(this.size * 28);
        sb.append('{');
        int i = this.size;
        for (int i2 = 0; i2 < i; i2++) {
            if (i2 > 0) {
                sb.append(", ");
            }
            sb.append(this.keys[i2]);
            sb.append('=');
            Object value = valueAt(i2);
            // A map stored as its own value prints a placeholder instead of recursing forever.
            if (value != this) {
                sb.append(value);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
