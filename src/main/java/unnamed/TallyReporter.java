/*
 * Writes each recoverable-problem message to the Android log at warning level under the
 * TallyReporter tag.
 */
package unnamed;

import android.util.Log;

/** Reports a problem the app recovers from: written to the log. */
public final class TallyReporter {
    public static void report(String message) {
        Log.w("TallyReporter", message);
    }
}
