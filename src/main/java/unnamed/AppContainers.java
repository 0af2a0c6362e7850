/*
 * Static entry points that all return the one coordinator from App.container, under four names
 * that behave the same. The class also holds static icon slots and two adapters that accept
 * material3's full dialog and button parameter lists but forward only what SettingsWidgets takes.
 */
package unnamed;

import android.content.Context;

import com.telririx.svxconnect.App;

/** The app's service locator; App.onCreate sets the application context. */
public final class AppContainers {
    /** Set by App.onCreate. */
    public static volatile Context appContext;

    /** The Outlined.Settings and Outlined.Map vectors, built once by SettingsScreenLambda. */
    public static androidx.compose.ui.graphics.vector.ImageVector settingsIcon;
    public static androidx.compose.ui.graphics.vector.ImageVector mapIcon;

    /** The coordinator App.onCreate made, from any context of the app. */
    public static AppCoordinator of(Context context) {
        return App.container(context);
    }

    public static AppCoordinator coordinator(Context context) {
        return App.container(context);
    }

    public static AppCoordinator coordinatorOf(Context context) {
        return App.container(context);
    }
    /** The coordinator, as the widget receiver names it (it holds the widget's state). */
    public static AppCoordinator stateHolder(Context context) {
        return App.container(context);
    }

    /** material3 AlertDialog as R8 left it (icon and tonalElevation dropped; colours and shape at their defaults). */
    @SuppressWarnings("rawtypes")
    public static void alertDialog(kotlin.jvm.functions.Function0 onDismissRequest, Object confirmButton, androidx.compose.ui.Modifier modifier,
                                   Object dismissButton, Object title, Object text, Object shape, long containerColor, long iconColor,
                                   long titleColor, long textColor, Object properties, androidx.compose.runtime.Composer composer, int changed,
                                   int defaults) {
        // Only the dismiss callback, both buttons, the modifier, title, text and composer reach
        // SettingsWidgets.
        SettingsWidgets.alertDialog(onDismissRequest, confirmButton, modifier, dismissButton, title, text, composer);
    }

    /** material3 TextButton as R8 left it (defaults bit 2: enabled). */
    @SuppressWarnings("rawtypes")
    public static void textButton(kotlin.jvm.functions.Function0 onClick, androidx.compose.ui.Modifier modifier, boolean enabled, Object shape,
                                  Object colors, Object content, androidx.compose.runtime.Composer composer, int changed, int defaults) {
        // Bit 2 of defaults (value 4) means enabled was left at its default, and it is then taken
        // as true. With defaults 4 and enabled false the button is still enabled; with defaults 0,
        // enabled is used as passed.
        SettingsWidgets.textButton(onClick, modifier, (defaults & 4) != 0 || enabled, content, composer);
    }
}
