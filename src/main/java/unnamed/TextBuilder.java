/*
 * Joins two strings with Java concatenation, so a null argument appears as the text null.
 */
package unnamed;

/** Only the members the callers use. */
public final class TextBuilder {
    private TextBuilder() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
