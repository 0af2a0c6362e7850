/*
 * Converts the standard Base64 alphabet to bytes once at class load; the URL-style alphabet string
 * is also converted then.
 */
package unnamed;

public abstract class Base64Alphabet {
    public static final byte[] standardAlphabet;

    static {
        Utf8Mode mode = Utf8Mode.DEFAULT;
        standardAlphabet = ByteSequence.fromString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").bytes;
        ByteSequence.fromString("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
