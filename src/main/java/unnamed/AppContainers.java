package unnamed;

import android.content.Context;

/** The app's service locator; App.onCreate sets the application context. */
public final class AppContainers {
    /** Set by App.onCreate. */
    public static volatile Context appContext;
}
