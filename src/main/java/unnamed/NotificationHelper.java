/*
 * Posts an ongoing notification with a system sync icon, titled with the application's label.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/** The app's own notice (id 4711) on the "svxconnect-running" channel, cancelled by the same id. */
public final class NotificationHelper {
    private NotificationHelper() {
    }

    public static void showNotification(Context context) {
        // The title is the application's label as loaded through the package manager.
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        // The builder takes a channel id, which needs Android 8 or later, and ongoing stops the
        // user from swiping the notification away.
        Notification notification = new Notification.Builder(context, "svxconnect-running")
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setContentTitle(label)
                .setOngoing(true)
                .build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(4711, notification);
    }
}
