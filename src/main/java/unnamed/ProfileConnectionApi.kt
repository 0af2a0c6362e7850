/*
 * The pairing flow goes through this interface and never touches profiles or the connection
 * directly. Defaults on stopConnection and promoteAndKeepOnly let callers leave out the cooldown
 * and the extra profile to keep. Lookups by profile id are synchronous, while every call that
 * changes stored profiles or the connection suspends.
 */
package unnamed

import com.telririx.svxconnect.managers.Profile

/**
 * What the POC pairing (PocCoordinator) needs from the app's profiles and connection;
 * ShareProfileService implements it.
 */
interface ProfileConnectionApi : DeviceSettingsHost {
    fun reconnect(confirmedFresh: Boolean)
    suspend fun stopConnection(cooldown: Boolean = false)
    /** Makes [profileId] default and active and deletes every other profile except [afterwards]. */
    suspend fun promoteAndKeepOnly(profileId: String, afterwards: String? = null): Boolean?
    /** Why the profile cannot connect, or null when it is ready. */
    fun profileProblem(profileId: String): String?
    fun certificateNotAfterMs(profileId: String): Long?
    fun hasProfile(profileId: String): Boolean
    fun connectedProfileId(): String?
    suspend fun addInactiveProfile(profile: Profile)
    suspend fun deleteProfileData(id: String)
}
