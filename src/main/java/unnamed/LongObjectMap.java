/*
 * Sorted map from long keys to objects, kept in two parallel arrays ordered by key and searched by
 * binary search. remove only marks a slot with Sentinels.DELETED and sets garbage. keyAt, valueAt
 * and size compact the arrays before using indexes, and so does put when the arrays are full. put
 * reuses a deleted slot at the insertion point; otherwise it grows the arrays and shifts the tail
 * up one place.
 */
package unnamed;

import java.util.Arrays;

public final class LongObjectMap implements Cloneable {
    /**
     * True while at least one slot holds DELETED; count then still includes those slots.
     */
    public boolean garbage;
    /**
     * Number of used slots, live and deleted, at the front of both arrays.
     */
    public int count;
    public long[] keys;
    public Object[] values;

    public LongObjectMap() {
        this(10);
    }

    public LongObjectMap(int i) {
        // Zero capacity uses the shared empty arrays from Flows; the first put grows them.
        if (i == 0) {
            this.keys = Flows.EMPTY_LONGS;
            this.values = Flows.EMPTY_OBJECTS;
            return;
        }
        // Rounds the capacity up to the next allocation-friendly size.
        int i2 = i * 8;
        int i3 = 4;
        while (true) {
            if (i3 >= 32) {
                break;
            }
            // Example: capacity 10 gives 80. The first (1 << n) - 12 that is at least 80 is 116 at
            // n = 7, so 116 / 8 = 14 slots.
            int i4 = (1 << i3) - 12;
            if (i2 <= i4) {
                i2 = i4;
                break;
            }
            i3++;
        }
        int i5 = i2 / 8;
        this.keys = new long[i5];
        this.values = new Object[i5];
    }

    public final long keyAt(int i) {
        if (i < 0 || i >= this.count) {
            Failures.indexError(TextJoin.withIndex(i, "Expected index to be within 0..size()-1, but was "));
            return 0L;
        }
        // Compacts first, so index i counts live entries only.
        if (this.garbage) {
            int i2 = this.count;
            long[] jArr = this.keys;
            Object[] objArr = this.values;
            int i3 = 0;
            for (int i4 = 0; i4 < i2; i4++) {
                Object obj = objArr[i4];
                // Live entries slide down to the next free position and their old value slot is
                // nulled. Keys in slots past the new count stay as they were.
                if (obj != Sentinels.DELETED) {
                    if (i4 != i3) {
                        jArr[i3] = jArr[i4];
                        objArr[i3] = obj;
                        objArr[i4] = null;
                    }
                    i3++;
                }
            }
            this.garbage = false;
            this.count = i3;
        }
        return this.keys[i];
    }

    public final void put(long j, Object obj) {
        Object[] objArr = this.values;
        Object obj2 = Sentinels.DELETED;
        // A found key gets the new value even if its slot held DELETED, which makes the entry live
        // again.
        int k = Flows.binarySearch(this.keys, this.count, j);
        if (k >= 0) {
            objArr[k] = obj;
            return;
        }
        // ~k is the insertion point: the index of the first key greater than j.
        int i = ~k;
        int i2 = this.count;
        // The key at i is the first one greater than j and the key before it is smaller, so
        // overwriting a deleted slot there keeps the order without shifting.
        if (i < i2 && objArr[i] == obj2) {
            this.keys[i] = j;
            objArr[i] = obj;
            return;
        }
        if (this.garbage) {
            long[] jArr = this.keys;
            // Compacting is only worth it when the arrays are full. Afterwards the insertion point
            // is searched again, because indexes have moved.
            if (i2 >= jArr.length) {
                Object[] objArr2 = this.values;
                int i3 = 0;
                for (int i4 = 0; i4 < i2; i4++) {
                    Object obj3 = objArr2[i4];
                    if (obj3 != obj2) {
                        if (i4 != i3) {
                            jArr[i3] = jArr[i4];
                            objArr2[i3] = obj3;
                            objArr2[i4] = null;
                        }
                        i3++;
                    }
                }
                this.garbage = false;
                this.count = i3;
                i = ~Flows.binarySearch(this.keys, i3, j);
            }
        }
        int i5 = this.count;
        if (i5 >= this.keys.length) {
            // Grows to the next size that fits count + 1 entries, with the constructor's rounding,
            // copying both arrays.
            int i6 = (i5 + 1) * 8;
            int i7 = 4;
            while (true) {
                if (i7 >= 32) {
                    break;
                }
                int i8 = (1 << i7) - 12;
                if (i6 <= i8) {
                    i6 = i8;
                    break;
                }
                i7++;
            }
            int i9 = i6 / 8;
            this.keys = Arrays.copyOf(this.keys, i9);
            this.values = Arrays.copyOf(this.values, i9);
        }
        int i10 = this.count;
        // Shifts the entries from i up by one to open slot i. Nothing moves when inserting at the
        // end.
        if (i10 - i != 0) {
            long[] jArr2 = this.keys;
            int i11 = i + 1;
            ArrayCopies.copyLongs(i11, jArr2, i, jArr2, i10);
            Object[] objArr3 = this.values;
            ArrayCopies.copyObjects(objArr3, objArr3, i11, i, this.count);
        }
        this.keys[i] = j;
        this.values[i] = obj;
        this.count++;
    }

    public final void remove(long j) {
        int k = Flows.binarySearch(this.keys, this.count, j);
        if (k >= 0) {
            Object[] objArr = this.values;
            Object obj = objArr[k];
            Object obj2 = Sentinels.DELETED;
            // Only marks the slot, so the next indexed access compacts; removing a missing or
            // already removed key does nothing.
            if (obj != obj2) {
                objArr[k] = obj2;
                this.garbage = true;
            }
        }
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        Object clone = super.clone();
        LongObjectMap longObjectMap = (LongObjectMap) clone;
        // The arrays are copied, so the clone and the original change independently; the stored
        // values themselves are shared.
        longObjectMap.keys = (long[]) this.keys.clone();
        longObjectMap.values = (Object[]) this.values.clone();
        return longObjectMap;
    }

    public final int size() {
        if (this.garbage) {
            int i = this.count;
            long[] jArr = this.keys;
            Object[] objArr = this.values;
            int i2 = 0;
            for (int i3 = 0; i3 < i; i3++) {
                Object obj = objArr[i3];
                if (obj != Sentinels.DELETED) {
                    if (i3 != i2) {
                        jArr[i2] = jArr[i3];
                        objArr[i2] = obj;
                        objArr[i3] = null;
                    }
                    i2++;
                }
            }
            this.garbage = false;
            this.count = i2;
        }
        return this.count;
    }

    public final Object valueAt(int i) {
        if (i < 0 || i >= this.count) {
            Failures.indexError(TextJoin.withIndex(i, "Expected index to be within 0..size()-1, but was "));
            return null;
        }
        if (this.garbage) {
            int i2 = this.count;
            long[] jArr = this.keys;
            Object[] objArr = this.values;
            int i3 = 0;
            for (int i4 = 0; i4 < i2; i4++) {
                Object obj = objArr[i4];
                if (obj != Sentinels.DELETED) {
                    if (i4 != i3) {
                        jArr[i3] = jArr[i4];
                        objArr[i3] = obj;
                        objArr[i4] = null;
                    }
                    i3++;
                }
            }
            this.garbage = false;
            this.count = i3;
        }
        return this.values[i];
    }

    @Override
    public final String toString() {
        // size() compacts first, so count and the indexes below cover live entries only.
        if (size() <= 0) {
            return "{}";
        }
        // Starting capacity assumes about 28 characters per entry.
        StringBuilder sb = new StringBuilder(this.count * 28);
        sb.append('{');
        int i = this.count;
        for (int i2 = 0; i2 < i; i2++) {
            if (i2 > 0) {
                sb.append(", ");
            }
            sb.append(keyAt(i2));
            sb.append('=');
            Object e = valueAt(i2);
            if (e != sb) {
                sb.append(e);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
