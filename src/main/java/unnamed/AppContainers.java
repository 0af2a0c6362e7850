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
}
