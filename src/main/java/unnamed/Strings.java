/*
 * Appends the int after the text, so (5, "x") gives "x5".
 */
package unnamed;

/** R8's string-concatenation helper: the text, then the value. */
public final class Strings {
    private Strings() {
    }

    public static String concat(int value, String text) {
        return text + value;
    }
}
