/*
 * Starts AudioForegroundService through an explicit Intent, choosing the start call by Android API
 * level; any Throwable from either path ends in the catch.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.telririx.svxconnect.audio.AudioForegroundService;

/**
 * Starts the audio foreground service; failures are ignored.
 */
public final class AudioServiceLauncher {

    public static void startAudioService(final Context ctx) {
        try {
            final android.content.Intent intent =
                    new android.content.Intent(ctx, AudioForegroundService.class);
            // API 26 (O) and up goes through ServiceStarter.startForeground; older versions use
            // plain Context.startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ServiceStarter.startForeground(ctx, intent);
            } else {
                ctx.startService(intent);
            }
        } catch (Throwable tx) {
            tx.getMessage();
        }
    }
}
