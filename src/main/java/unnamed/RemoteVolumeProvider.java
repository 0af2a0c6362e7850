/*
 * VolumeProvider that makes hardware volume key input toggle the AppCoordinator's connection
 * instead of changing a level. Either callback toggles the connection unless EdgeDetector is armed
 * and the volumeKeyOverride setting is false.
 */
package unnamed;

import android.media.VolumeProvider;

public final class RemoteVolumeProvider extends VolumeProvider {
    public final AppCoordinator owner;

    public RemoteVolumeProvider(AppCoordinator appCoordinator) {
        // Control type 1 is VolumeProvider's relative mode, with a maximum of 100 and a current
        // volume of 50; nothing here ever updates that level.
        super(1, 100, 50);
        this.owner = appCoordinator;
    }

    @Override
    public final void onAdjustVolume(int i) {
        // A direction of 0 is ignored, so only real up or down steps can toggle.
        if (i != 0) {
            boolean armed = EdgeDetector.INSTANCE.isArmed();
            if (!armed || ((Boolean) this.owner.audioController.settings.volumeKeyOverride.getValue()).booleanValue()) {
                this.owner.toggleConnection();
            }
        }
    }

    @Override
    public final void onSetVolumeTo(int i) {
        // Any request for an absolute level toggles the connection, whatever value is requested.
        boolean armed = EdgeDetector.INSTANCE.isArmed();
        if (armed) {
            if (!((Boolean) this.owner.audioController.settings.volumeKeyOverride.getValue()).booleanValue()) {
                return;
            }
        }
        this.owner.toggleConnection();
    }
}
