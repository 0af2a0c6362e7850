/*
 * Keeps one static, mutable icon slot, which stays null until something assigns it.
 */
package unnamed;

import androidx.compose.ui.graphics.vector.ImageVector;

/** The Outlined.Delete vector, built once by SettingsScreenLambda and kept here. */
public final class DeleteIconHolder {
    public static ImageVector deleteIcon;
}
