/*
 * Builds a kotlin Pair of the two values, first then second, through TuplesKt.to.
 */
package unnamed;

/** R8's static holder reached as TextUtils: `a to b`. */
public final class TextUtils {
    public static kotlin.Pair pairOf(Object first, Object second) {
        return kotlin.TuplesKt.to(first, second);
    }
}
