/*
 * Concatenates five strings in order; Java turns a null argument into the text "null".
 */
package unnamed;

/** A five-part string template as R8 outlined it. */
public final class qp {
    private qp() {
    }

    public static String i(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }
}
