/*
 * Handles device additions and removals the same way: it ignores which devices changed and asks
 * its controller to re-apply the preferred routes. A chosen device that appears is picked up, and
 * the route falls back when a chosen device vanishes.
 */
package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

/**
 * Re-reads the audio devices whenever one is plugged in or removed (kind 0: the audio controller).
 */
public final class AudioDeviceChangeCallback extends AudioDeviceCallback {
    public final AudioController owner;
    public final byte kind;

    public AudioDeviceChangeCallback(AudioController owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        owner.refreshDevices();
    }

    @Override
    public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        owner.refreshDevices();
    }
}
