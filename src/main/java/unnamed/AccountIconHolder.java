/*
 * A plain static slot for the icon; it reads null until something assigns it.
 */
package unnamed;

import androidx.compose.ui.graphics.vector.ImageVector;

/** The Outlined.AccountCircle vector, built once by SettingsScreenLambda and kept here. */
public final class AccountIconHolder {
    public static ImageVector accountCircleIcon;
}
