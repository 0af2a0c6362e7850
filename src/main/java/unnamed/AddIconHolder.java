/*
 * A plain static slot for the icon, null until something assigns it.
 */
package unnamed;

import androidx.compose.ui.graphics.vector.ImageVector;

/** The Outlined.Add vector, built once by SettingsScreenLambda and kept here. */
public final class AddIconHolder {
    public static ImageVector addIcon;
}
