/*
 * Immutable map from long keys to objects, backed by a key array sorted ascending and a parallel
 * value array. Lookups use binary search, and put returns a new map instead of changing this one.
 */
package unnamed;

public final class LongObjectMap2 {
    public final int size;
    public final long[] keys;
    public final Object[] values;

    public LongObjectMap2(int size, long[] keys, Object[] values) {
        this.size = size;
        this.keys = keys;
        this.values = values;
    }

    /**
     * Returns the index of key, or -(insertion point + 1) when it is absent. For keys [10, 20, 30]
     * and key 25, mid 1 moves low to 2, mid 2 moves high to 1, and the result is -3.
     */
    public final int indexOfKey(long key) {
        int high = this.size - 1;
        if (high == -1) {
            return -1;
        }
        long[] keys = this.keys;
        int low = 0;
        // The single-key case answers directly, with -1 for a smaller key and -2 for a larger one,
        // matching the general formula.
        if (high == 0) {
            long firstKey = keys[0];
            if (firstKey == key) {
                return 0;
            }
            return firstKey > key ? -1 : -2;
        }
        while (low <= high) {
            int mid = (low + high) >>> 1;
            long diff = keys[mid] - key;
            if (diff < 0) {
                low = mid + 1;
            } else {
                if (diff <= 0) {
                    return mid;
                }
                high = mid - 1;
            }
        }
        return -(low + 1);
    }

    /**
     * A key already present keeps its place and takes the new value. Otherwise entries with a null
     * value count as removed and are dropped from the copy, and the result is sized for the
     * non-null entries plus the new one.
     */
    public final LongObjectMap2 put(long key, Object value) {
        Object[] values = this.values;
        int index = indexOfKey(key);
        if (index >= 0) {
            // Only the value array is copied; the new map shares this map's key array.
            Object[] replaced = values.clone();
            replaced[index] = value;
            return new LongObjectMap2(this.size, this.keys, replaced);
        }
        int target = 0;
        int liveCount = 0;
        for (Object existing : values) {
            if (existing != null) {
                liveCount++;
            }
        }
        int newSize = liveCount + 1;
        long[] newKeys = new long[newSize];
        Object[] newValues = new Object[newSize];
        if (newSize > 1) {
            int source = 0;
            long[] keys;
            int size;
            // Copies the live entries below the new key, then places the new entry.
            while (true) {
                keys = this.keys;
                size = this.size;
                // Example: for keys [5, 9] with values [a, null], putting 7 with value b gives
                // liveCount 1 and size 2. Key 5 is copied, then 9 > 7 places 7 at index 1 and
                // stops, leaving [5, 7].
                if (target >= newSize || source >= size) {
                    break;
                }
                long existingKey = keys[source];
                Object existingValue = values[source];
                if (existingKey > key) {
                    newKeys[target] = key;
                    newValues[target] = value;
                    target++;
                    break;
                }
                if (existingValue != null) {
                    newKeys[target] = existingKey;
                    newValues[target] = existingValue;
                    target++;
                }
                source++;
            }
            // Reaching the end of the old keys means every old key is smaller, so the new entry
            // goes in the last slot, index liveCount.
            if (source == size) {
                newKeys[liveCount] = key;
                newValues[liveCount] = value;
            } else {
                // After the new entry is placed, the remaining live entries are copied until the
                // new arrays are full; null-valued ones are skipped.
                while (target < newSize) {
                    long existingKey = keys[source];
                    Object existingValue = values[source];
                    if (existingValue != null) {
                        newKeys[target] = existingKey;
                        newValues[target] = existingValue;
                        target++;
                    }
                    source++;
                }
            }
        } else {
            // With no live entries the result holds the new entry alone.
            newKeys[0] = key;
            newValues[0] = value;
        }
        return new LongObjectMap2(newSize, newKeys, newValues);
    }
}
