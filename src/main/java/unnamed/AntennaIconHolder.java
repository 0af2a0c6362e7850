/*
 * Holds the icon in a static field that stays null until it is assigned.
 */
package unnamed;

import androidx.compose.ui.graphics.vector.ImageVector;

/** The Outlined.SettingsInputAntenna vector, built once by SettingsScreenLambda and kept here. */
public final class AntennaIconHolder {
    public static ImageVector antennaIcon;
}
