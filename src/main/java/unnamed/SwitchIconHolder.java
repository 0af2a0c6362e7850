/*
 * Returns the material-icons Outlined SwapHoriz vector from a plain function, so callers can get
 * it outside a composable.
 */
package unnamed;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.SwapHorizKt;
import androidx.compose.ui.graphics.vector.ImageVector;

/** The material icon Outlined.SwapHoriz. */
public final class SwitchIconHolder {
    public static ImageVector switchIcon() {
        return SwapHorizKt.getSwapHoriz(Icons.Outlined.INSTANCE);
    }
}
