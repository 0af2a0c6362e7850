/*
 * findOutputDevice resolves a settings key against the current device list and also caches the
 * AudioManager in this object. routeCommunication relies on that cached manager, so it does
 * nothing until findOutputDevice has run once.
 */
package unnamed

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build

/**
 * The player's output routing: finds the output (or input) device the settings name by its
 * "type|address" key, and points communication audio at it where the platform offers it.
 */
object AudioRouting {
    private var audioManager: AudioManager? = null

    @JvmStatic
    fun findOutputDevice(context: Context, key: String, input: Boolean): AudioDeviceInfo? {
        val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager = manager
        if (key.isEmpty()) return null
        val flags = if (input) AudioManager.GET_DEVICES_INPUTS else AudioManager.GET_DEVICES_OUTPUTS
        // The key is the type, a bar, then the address, with a missing address taken as empty: a
        // type-3 device without an address matches "3|". The first match wins, and no match gives
        // null.
        return manager.getDevices(flags).firstOrNull { "${it.type}|${it.address ?: ""}" == key }
    }

    @JvmStatic
    fun routeCommunication(device: AudioDeviceInfo) {
        val manager = audioManager ?: return
        // The device is applied only on API 31 and later, and only when its id is among the
        // available communication devices; otherwise nothing changes.
        if (Build.VERSION.SDK_INT >= 31 && manager.availableCommunicationDevices.any { it.id == device.id }) {
            manager.setCommunicationDevice(device)
        }
    }
}
