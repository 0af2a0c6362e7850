/*
 * Lets the POC Share side read the device settings as a key-to-value map and apply a map back. An
 * empty list from applyDeviceSettings means every key was taken.
 */
package unnamed

import com.telririx.svxconnect.pocshare.ConfigValue

/** Reads and applies the device settings the phone manages over POC Share (SettingsCatalog keys). */
interface DeviceSettingsHost {
    fun readDeviceSettings(): Map<String, ConfigValue>
    /** Applies [settings]; returns the keys that were not taken. */
    fun applyDeviceSettings(settings: Map<String, ConfigValue>): List<String>
}
