/*
 * Creates Notification.Builder instances for the audio foreground service, bound to the channel id
 * "svxconnect-running".
 */
package unnamed;

import android.app.Notification;

import com.telririx.svxconnect.audio.AudioForegroundService;

public abstract class NotificationCompatHelper {
    public static Notification.Builder createNotificationBuilder(AudioForegroundService service) {
        return new Notification.Builder(service, "svxconnect-running");
    }

    public static void createChannels() {
    }

    public static void registerReceivers() {
    }
}
