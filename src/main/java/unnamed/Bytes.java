/*
 * Static big-endian decoding over a byte array from an explicit offset; readUInt and readString
 * are both built on readUShort.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/** Big-endian readers for reflector message bodies. */
public final class Bytes {
    private Bytes() {
    }

    public static int readUShort(int offset, byte[] data) {
        // Masking with 0xff stops sign extension, so the bytes 0x01 0xFF give 256 + 255 = 511, not
        // a negative value. Reading past the end throws.
        return ((data[offset] & 0xff) << 8) | (data[offset + 1] & 0xff);
    }

    public static long readUInt(int offset, byte[] data) {
        return ((long) readUShort(offset, data) << 16) | readUShort(offset + 2, data);
    }

    /** A uint16-length string at offset: (text, offset after it), or null when it does not fit. */
    public static ValuePair readString(int offset, byte[] data) {
        if (offset + 2 > data.length) {
            return null;
        }
        int length = readUShort(offset, data);
        // The length counts UTF-8 bytes, not characters: the bytes 0 3 'a' 'b' 'c' at offset 0
        // give ("abc", 5).
        int end = offset + 2 + length;
        if (end > data.length) {
            return null;
        }
        return new ValuePair(new String(data, offset + 2, length, StandardCharsets.UTF_8), end);
    }
}
