/*
 * One instance, created up front. The volatile field makes the name set at startup visible to all
 * threads.
 */
package unnamed;

/** Process-wide facts about the running app, filled in by App.onCreate. */
public final class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    public volatile String appPackageName;

    public static AppInfo getInstance() {
        return INSTANCE;
    }
}
