/*
 * An immutable list entry that pairs a device's lookup key and display label with the platform
 * device, all fixed at construction.
 */
package unnamed;

import android.media.AudioDeviceInfo;

/** One entry of the audio device lists (AudioDeviceAddress.listDevices): its "type|address" key, label and device (null for the system default). */
public final class AudioDeviceOption {
    public final String key;
    public final String label;
    public final AudioDeviceInfo device;

    public AudioDeviceOption(String key, String label, AudioDeviceInfo device) {
        this.key = key;
        this.label = label;
        this.device = device;
    }
}
