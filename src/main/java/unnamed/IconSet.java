/*
 * Returns the material Filled.Lock icon as the active icon and Filled.LockOpen as the inactive
 * one, for callers showing a locked or unlocked state.
 */
package unnamed;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.LockKt;
import androidx.compose.material.icons.filled.LockOpenKt;
import androidx.compose.ui.graphics.vector.ImageVector;

/** The lock icons (material icons Filled.Lock and Filled.LockOpen). */
public final class IconSet {
    public static ImageVector activeIcon() {
        return LockKt.getLock(Icons.Filled.INSTANCE);
    }

    public static ImageVector inactiveIcon() {
        return LockOpenKt.getLockOpen(Icons.Filled.INSTANCE);
    }
}
