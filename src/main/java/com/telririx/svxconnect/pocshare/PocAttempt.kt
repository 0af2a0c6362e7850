/*
 * Immutable record of an onboarding attempt's state. Phase, keys, token and start time are
 * required. The renewal and retry counters default to 3. Pairing, code, expiry, phone, profile and
 * policy fields default to null, and claimSeen defaults to false.
 */
package com.telririx.svxconnect.pocshare

import kotlinx.serialization.Serializable

/**
 * Serializable state of an in-flight onboarding attempt.
 */
@Serializable
data class PocAttempt(
    val phase: String,
    val skR: String,
    val pkR: String,
    val na: String,
    val pocToken: String,
    val startedAtMs: Long,
    val autoRenewalsLeft: Int = 3,
    val createRetriesLeft: Int = 3,
    val replacesPairingId: String? = null,
    val pairingId: String? = null,
    val code: String? = null,
    val codeExpiresAt: String? = null,
    val handshakeExpiresAt: String? = null,
    val claimSeen: Boolean = false,
    val phoneNonce: String? = null,
    val phoneLabel: String? = null,
    val profileId: String? = null,
    val importedName: String? = null,
    val importedCallsign: String? = null,
    val policy: PocPolicy? = null,
) {
    companion object
}
