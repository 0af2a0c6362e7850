/*
 * Concatenates two or three strings in order; Java's string concatenation turns a null argument
 * into the text "null".
 */
package unnamed;

/** String templates as R8 outlined them. */
public final class c62 {
    private c62() {
    }

    public static String l(String a, String b) {
        return a + b;
    }

    public static String m(String a, String b, String c) {
        return a + b + c;
    }
}
