/*
 * Writes each emitted value into one field of the active profile, with mode choosing the field.
 * emit hands updateActiveProfile a function, and write returns the profile with that one field
 * replaced. An unknown mode returns the profile unchanged. An IOException from the update is
 * logged, and collection goes on.
 */
package unnamed

import com.telririx.svxconnect.managers.Profile
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

/**
 * The coordinator's write-back collectors (SuspendFlowCollector labels 0-12 and 22-28): each mode
 * writes one setting the program changes back into the active profile, the other half of
 * SettingsSyncCollector kind 0, which copies the same fields from the profile into the settings.
 * Modes 0-12 go in the profile's field order; 14 and 19-24 are the connection and certificate fields.
 */
class FlowMapper(@JvmField val owner: AppCoordinator, @JvmField val mode: Byte) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // As the settings' own persist (SettingsSyncCollector kind 10): a failed write is logged.
        try {
            // Only IOException is caught here, and the write happens inside updateActiveProfile.
            owner.profileManager.updateActiveProfile { profile -> write(profile, value) }
        } catch (e: IOException) {
            // Only the exception's class name is logged, together with the mode.
            SettingsLog.logger("[Settings] write-back of mode $mode to the profile failed: " + e.javaClass.simpleName)
        }
    }

    /**
     * Each cast must match the field's type: mode 2 needs a Long and mode 10 an Int, so a boxed
     * Integer for mode 2 throws ClassCastException.
     */
    private fun write(p: Profile, value: Any?): Profile = when (mode.toInt()) {
        0 -> p.copy(monitorTalkGroups = value as String)
        1 -> p.copy(mutedTgsJson = value as String)
        2 -> p.copy(lastSelectedTgId = value as Long)
        3 -> p.copy(lastActiveTalkGroupId = value as Long)
        4 -> p.copy(panicTalkGroup = value as Long)
        5 -> p.copy(tgInfoJson = value as String)
        6 -> p.copy(callsignInfoJson = value as String)
        7 -> p.copy(mapInfoLastFetched = value as Double)
        8 -> p.copy(localTalkerHistoryJson = value as String)
        9 -> p.copy(manualDisconnect = value as Boolean)
        10 -> p.copy(mapRadiusKm = value as Int)
        11 -> p.copy(mapInfoAutoUpdate = value as Boolean)
        12 -> p.copy(showOfflineNodes = value as Boolean)
        // Modes 14 and 19 to 24 cover the connection and identity fields, and 21 skips a copy when
        // the value is unchanged.
        14 -> p.copy(reflectorDomain = value as String)
        19 -> p.copy(reflectorPort = value as Int)
        20 -> p.copy(callsign = value as String)
        // Kind 0 stores a null e-mail as "", so "" leaves a null e-mail as it is.
        21 -> if ((p.email ?: "") == value) p else p.copy(email = value as String)
        22 -> p.copy(talkGroupList = value as String)
        23 -> p.copy(certCallsign = value as String)
        24 -> p.copy(certEmail = value as String)
        // Modes 13 and 15-18 belong to the collectors that wait out of the build
        // (SuspendFlowCollector.waiting.kt).
        else -> p
    }
}
