/*
 * Holds one log tag, prefixed by WorkManager's Logger helper when the class initializes.
 */
package unnamed;

public abstract class BatteryLevelConstants {
    /** Log tag of the battery-level tracker code. */
    public static final String TAG = androidx.work.Logger.tagWithPrefix("BatteryNotLowTracker");
}
