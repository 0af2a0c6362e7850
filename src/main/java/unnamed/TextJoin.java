/*
 * Builds prefix, then the decimal value, then suffix; join("TG ", 91, "") gives "TG 91".
 */
package unnamed;

/** A string template "<prefix><number><suffix>" as R8 left it. */
public final class TextJoin {
    public static String join(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }
}
