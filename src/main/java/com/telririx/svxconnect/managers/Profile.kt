package com.telririx.svxconnect.managers

import kotlinx.serialization.Serializable
import unnamed.AuthType

/**
 * A saved connection profile.
 */
@Serializable
data class Profile(
    @JvmField val id: String,
    @JvmField val displayName: String,
    @JvmField val reflectorDomain: String = "",
    @JvmField val reflectorPort: Int = 5300,
    @JvmField val callsign: String = "",
    @JvmField val authMode: AuthType = AuthType.EmailCert,
    @JvmField val email: String? = null,
    @JvmField val password: String? = null,

    @JvmField val isDefault: Boolean = false,
    @JvmField val talkGroupList: String = "",
    @JvmField val monitorTalkGroups: String = "",
    @JvmField val mutedTgsJson: String = "[]",
    @JvmField val lastSelectedTgId: Long = 0L,
    @JvmField val lastActiveTalkGroupId: Long = 0L,
    @JvmField val panicTalkGroup: Long = 0L,

    // Serialised JSON blobs.
    @JvmField val tgInfoJson: String = "{}",
    @JvmField val callsignInfoJson: String = "{}",
    @JvmField val mapInfoLastFetched: Double = 0.0,
    @JvmField val localTalkerHistoryJson: String = "[]",

    /** True when the user explicitly disconnected. */
    @JvmField val manualDisconnect: Boolean = false,

    /** Certificate callsign. */
    @JvmField val certCallsign: String = "",
    /** Certificate email. */
    @JvmField val certEmail: String = "",

    @JvmField val enhancedReflector: Boolean = true,
    @JvmField val mapRadiusKm: Int = 150,
    @JvmField val mapInfoAutoUpdate: Boolean = true,

    // Map filter toggles
    @JvmField val showOfflineNodes: Boolean = false,

    /**
     * Time in milliseconds at which the current credential was activated.
     * 0 means never activated.
     */
    @JvmField val activatedAtMs: Long = 0L,

    /**
     * Fingerprint of the credential at the time of activation.
     */
    @JvmField val activatedCredFp: String = ""
) {
    /** The name most callers read the id under. */
    @JvmField val profileId: String = id

    // Getters for the Java callers that read the fields through accessors.
    fun getId(): String = id
    fun getDisplayName(): String = displayName
    fun getReflectorDomain(): String = reflectorDomain
    fun getReflectorPort(): Int = reflectorPort
    fun getCallsign(): String = callsign
    fun getAuthMode(): AuthType = authMode
    fun getEmail(): String? = email
    fun getPassword(): String? = password
    fun isDefault(): Boolean = isDefault
    fun getTalkGroupList(): String = talkGroupList
    fun getMonitorTalkGroups(): String = monitorTalkGroups
    fun getMutedTgsJson(): String = mutedTgsJson
    fun getLastSelectedTgId(): Long = lastSelectedTgId
    fun getLastActiveTalkGroupId(): Long = lastActiveTalkGroupId
    fun getPanicTalkGroup(): Long = panicTalkGroup
    fun getTgInfoJson(): String = tgInfoJson
    fun getCallsignInfoJson(): String = callsignInfoJson
    fun getMapInfoLastFetched(): Double = mapInfoLastFetched
    fun getLocalTalkerHistoryJson(): String = localTalkerHistoryJson
    fun getManualDisconnect(): Boolean = manualDisconnect
    fun getCertCallsign(): String = certCallsign
    fun getCertEmail(): String = certEmail
    fun getEnhancedReflector(): Boolean = enhancedReflector
    fun getMapRadiusKm(): Int = mapRadiusKm
    fun getMapInfoAutoUpdate(): Boolean = mapInfoAutoUpdate
    fun getShowOfflineNodes(): Boolean = showOfflineNodes
    fun getActivatedAtMs(): Long = activatedAtMs
    fun getActivatedCredFp(): String = activatedCredFp
}
