package unnamed;

import java.util.Arrays;

/** Only the members the callers use. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static byte[] copyOfRange(byte[] data, int from, int to) {
        return Arrays.copyOfRange(data, from, to);
    }
}
