package com.telririx.svxconnect.managers

import kotlinx.serialization.Serializable
import unnamed.AuthType

/**
 * A saved connection profile.
 */
@Serializable
data class Profile(
    val id: String,
    val displayName: String,
    val reflectorDomain: String = "",
    val reflectorPort: Int = 5300,
    val callsign: String = "",
    val authMode: AuthType = AuthType.EmailCert,
    val email: String? = null,
    val password: String? = null,

    val isDefault: Boolean = false,
    val talkGroupList: String = "",
    val monitorTalkGroups: String = "",
    val mutedTgsJson: String = "[]",
    val lastSelectedTgId: Long = 0L,
    val lastActiveTalkGroupId: Long = 0L,
    val panicTalkGroup: Long = 0L,

    // Serialised JSON blobs.
    val tgInfoJson: String = "{}",
    val callsignInfoJson: String = "{}",
    val mapInfoLastFetched: Double = 0.0,
    val localTalkerHistoryJson: String = "[]",

    /** True when the user explicitly disconnected. */
    val manualDisconnect: Boolean = false,

    /** Certificate callsign. */
    val certCallsign: String = "",
    /** Certificate email. */
    val certEmail: String = "",

    val enhancedReflector: Boolean = true,
    val mapRadiusKm: Int = 150,
    val mapInfoAutoUpdate: Boolean = true,

    // Map filter toggles
    val showOfflineNodes: Boolean = false,

    /**
     * Time in milliseconds at which the current credential was activated.
     * 0 means never activated.
     */
    val activatedAtMs: Long = 0L,

    /**
     * Fingerprint of the credential at the time of activation.
     */
    val activatedCredFp: String = ""
) {
    /** The name most callers read the id under. */
    val profileId: String get() = id
}
