/*
 * Builds a two-number key with the separator only between the numbers, so (-1, 2, "k", "/") gives
 * "k-1/2".
 */
package unnamed;

/** Only the members the callers use: string building as the compiled string templates did it. */
public final class StringHelpers {
    /** prefix + first + separator + second, e.g. (142, 0, "key:", ":") gives "key:142:0" (MainActivity's key id). */
    public static String join(int first, int second, String prefix, String separator) {
        return prefix + first + separator + second;
    }
}
