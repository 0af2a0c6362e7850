/*
 * Joins five strings in argument order, with any null part written as "null".
 */
package unnamed;

/** R8's string-concatenation helper for five parts, as the decompiled code calls it. */
public final class StringParts {
    private StringParts() {
    }

    public static String concat(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }
}
