/*
 * Java-callable wrappers around ImageVector.Builder. create forwards the name, sizes, viewport,
 * tint and mirroring to Material3Adapters.vectorBuilder, and addPath adds one path's nodes with a
 * solid fill.
 */
package unnamed;

import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;
import java.util.List;

/**
 * ImageVector.Builder's constructor and addPath as R8 left them: the constructor with its defaults
 * mask (tint colour 32, tint blend mode 64), addPath with nodes and fill only.
 */
public final class VectorIconBuilder {
    public static ImageVector.Builder create(String name, float defaultWidth, float defaultHeight, float viewportWidth,
                                             float viewportHeight, long tintColor, int tintBlendMode, boolean autoMirror, int defaults) {
        // Only bits 32 and 64 of defaults are read, and each becomes a flag: 96 sets both flags,
        // 64 sets only the second, and 0 sets neither.
        return Material3Adapters.vectorBuilder(name, defaultWidth, defaultHeight, viewportWidth, viewportHeight, tintColor, tintBlendMode,
                autoMirror, (defaults & 32) != 0, (defaults & 64) != 0);
    }

    @SuppressWarnings("unchecked")
    public static ImageVector.Builder addPath(ImageVector.Builder builder, List nodes, SolidColor fill) {
        return Material3Adapters.addPath(builder, nodes, fill);
    }
}
