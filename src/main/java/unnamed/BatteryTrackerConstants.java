/*
 * Holds one log tag, built with WorkManager's Logger prefix.
 */
package unnamed;

public abstract class BatteryTrackerConstants {
    public static final String TAG = androidx.work.Logger.tagWithPrefix("BatteryChrgTracker");
}
