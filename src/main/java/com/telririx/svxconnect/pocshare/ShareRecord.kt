package com.telririx.svxconnect.pocshare

import kotlinx.serialization.Serializable

/**
 * State of one attempt to share a profile with a PoC device.
 */
@Serializable
data class ShareRecord(
    val localId: String,
    val stage: String,
    val profileId: String,
    val profileName: String,

    val callsign: String,
    val reflectorDomain: String,
    val phoneToken: String,

    val createdAtMs: Long,
    val code: String? = null,
    val pairingId: String? = null,
    val pocPublicKey: String? = null,
    val pocCommit: String? = null,
    val phoneNonce: String? = null,
    val deviceLabel: String? = null,
    val maxBundleVersion: Int? = null,

    val uploadAttemptedAtMs: Long = 0,
    val sharedAtMs: Long = 0,

    val sharedFingerprint: String? = null,
    val activatedAt: String? = null,
    val lastPocSeenAt: String? = null,
    val lastCheckedAtMs: Long = 0,

    val endState: String? = null,
    val endReason: String? = null,
    val unknownToService: Boolean = false,
) {
    /** Rows in the "shared" or "unpairing" stage block connect. */
    val blocksConnect: Boolean get() = stage == "shared" || stage == "unpairing"

    /** A service-side bundle may exist once an upload was attempted or a later stage was reached. */
    val bundleMayExist: Boolean get() = uploadAttemptedAtMs > 0 || stage == "uploaded" || stage == "shared" || stage == "unpairing"
}
