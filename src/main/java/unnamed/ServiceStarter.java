package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Starts a service that must call startForeground promptly (API 26+).
 */
public final class ServiceStarter {
    public static void startForeground(Context ctx, Intent intent) {
        ctx.startForegroundService(intent);
    }
}
