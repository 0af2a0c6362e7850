/*
 * Both members are static, so every caller shares one set. reset empties the set and, on API 31
 * and later only, also clears the platform communication device; older platforms keep their
 * routing.
 */
package unnamed;

import android.media.AudioManager;
import android.os.Build;

import java.util.HashSet;

/**
 * Audio routing state shared by the audio setup: the device keys seen so far, and a reset that
 * drops a communication route a previous run left behind.
 */
public final class AudioManagerHelper {
    /** "type|address" keys of the devices seen since the last reset. */
    public static final HashSet knownDevices = new HashSet();

    public static void reset(AudioManager audioManager) {
        knownDevices.clear();
        if (Build.VERSION.SDK_INT >= 31) {
            audioManager.clearCommunicationDevice();
        }
    }
}
