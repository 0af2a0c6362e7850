/*
 * A small tagged holder whose only behaviour is the static coordinate formatter; instances carry
 * nothing but their kind byte.
 */
package unnamed;

import java.util.Locale;

/**
 * R8-merged holder: instances are tagged by kind; the location code uses its static
 * formatCoordinates, which gives the display text of a latitude/longitude pair.
 */
public final class ByteEncoder {
    public final byte kind;

    public ByteEncoder(byte kind) {
        this.kind = kind;
    }

    /** "lat, lon" in decimal degrees with five decimals (about a metre), independent of the device locale. */
    public static String formatCoordinates(double lat, double lon) {
        // Locale.US fixes the dot as the separator, so 48.1234567, -2.5 gives "48.12346, -2.50000"
        // on every device.
        return String.format(Locale.US, "%.5f, %.5f", lat, lon);
    }
}
