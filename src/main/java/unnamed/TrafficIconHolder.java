/*
 * Returns the Outlined Traffic icon by calling the material-icons extension getter on
 * Icons.Outlined, so Java callers can get the ImageVector.
 */
package unnamed;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.TrafficKt;
import androidx.compose.ui.graphics.vector.ImageVector;

/** The material icon Outlined.Traffic. */
public final class TrafficIconHolder {
    public static ImageVector trafficIcon() {
        return TrafficKt.getTraffic(Icons.Outlined.INSTANCE);
    }
}
