/*
 * Listens for AudioManager communication-device changes and, whatever the new device is, asks the
 * owning AudioController to recompute its route through refreshRoute.
 */
package unnamed;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;

public final class CommunicationDeviceListener implements AudioManager.OnCommunicationDeviceChangedListener
{
    public final AudioController owner;
    
    public CommunicationDeviceListener(final AudioController owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onCommunicationDeviceChanged(final AudioDeviceInfo audioDeviceInfo) {
        this.owner.refreshRoute();
    }
}
