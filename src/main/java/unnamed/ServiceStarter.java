/*
 * Starts a service in the foreground through ContextCompat, which uses startForegroundService
 * where the platform offers it and startService on older releases.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/** Only the members the callers use; each one calls the real library function. */
public final class ServiceStarter {
    public static void startForeground(Context context, Intent intent) {
        androidx.core.content.ContextCompat.startForegroundService(context, intent);
    }
}
