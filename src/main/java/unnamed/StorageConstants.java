/*
 * Holds WorkManager's prefixed log tag, computed once when the class loads.
 */
package unnamed;

public abstract class StorageConstants {
    /** Log tag of the storage tracker code. */
    public static final String TAG = androidx.work.Logger.tagWithPrefix("StorageNotLowTracker");
}
