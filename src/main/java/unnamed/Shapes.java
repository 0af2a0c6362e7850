/*
 * Builds a RoundedCornerShape whose four corners all use the same size, made by Material3Adapters.
 */
package unnamed;

/** RoundedCornerShape(dp). */
public final class Shapes {
    public static androidx.compose.foundation.shape.RoundedCornerShape rounded(float size) {
        return Material3Adapters.roundedCornerShape(size);
    }
}
