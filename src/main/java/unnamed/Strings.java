package unnamed;

/** R8's outlined string concatenation helpers: only the form its callers use. */
public final class Strings {
    /** The text followed by the number, e.g. concat(3, "type=") gives "type=3". */
    public static String concat(int value, String text) {
        return text + value;
    }
}
