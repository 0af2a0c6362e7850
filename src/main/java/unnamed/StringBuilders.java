/*
 * Builds text as the prefix followed by the number, although the number comes first in the
 * arguments.
 */
package unnamed;

/** Only the members the callers use: string building as the compiled string templates did it. */
public final class StringBuilders {
    /** The prefix followed by the number, e.g. (230, "P") gives "P230". */
    public static String concat(int number, String prefix) {
        return prefix + number;
    }
}
