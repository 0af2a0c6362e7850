/*
 * Sends a settings message to Timber at warning level.
 */
package unnamed

import timber.log.Timber

/** The settings' log line (a failed persist, SettingsSyncCollector kind 10). */
object SettingsLog {
    @JvmStatic
    fun logger(message: String) {
        Timber.w(message)
    }
}
