/*
 * Holds one shared empty long array for callers that need a zero-length result.
 */
package unnamed;

public abstract class LongArrays {
    public static final long[] EMPTY_LONGS;

    static {
        new GrowableLongList(0);
        EMPTY_LONGS = new long[0];
    }
}
