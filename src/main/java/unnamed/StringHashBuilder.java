/*
 * Puts the prefix before the decimal value, so (-7, "v") gives "v-7".
 */
package unnamed;

/** R8's merged string helper; only the member the callers in the build use. */
public final class StringHashBuilder {
    public static String withPrefix(int value, String prefix) {
        return prefix + value;
    }
}
