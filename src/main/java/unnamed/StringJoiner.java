/*
 * Joins three strings in order, with a null part shown as "null".
 */
package unnamed;

/** R8's merged string helper; only the member the callers in the build use. */
public final class StringJoiner {
    public static String concat3(String first, String second, String third) {
        return first + second + third;
    }
}
