/*
 * A single static accessor that returns the Material extended icon set's outlined edit vector
 * through its generated getter.
 */
package unnamed;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.EditKt;
import androidx.compose.ui.graphics.vector.ImageVector;

/** The material icon Outlined.Edit. */
public final class RenameIconHolder {
    public static ImageVector renameIcon() {
        return EditKt.getEdit(Icons.Outlined.INSTANCE);
    }
}
