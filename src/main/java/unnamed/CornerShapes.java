/*
 * Passes a corner size to Material3Adapters, which returns the rounded shape.
 */
package unnamed;

import androidx.compose.foundation.shape.RoundedCornerShape;

/** RoundedCornerShape(size.dp). */
public final class CornerShapes {
    public static RoundedCornerShape rounded(float size) {
        return Material3Adapters.roundedCornerShape(size);
    }
}
