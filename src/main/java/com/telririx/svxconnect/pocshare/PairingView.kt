/*
 * Holds one decoded pairing snapshot: identifiers, role and state, timestamps, key and nonce
 * strings, a polling delay, policy, bundle, settings revisions and a handset report, with every
 * value optional.
 */
package com.telririx.svxconnect.pocshare

import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so kotlinx.serialization treats every key as optional and leaves
 * an absent key null instead of failing; callers must null-check each value before using it.
 */
@Serializable
data class PairingView(
    val pairingId: String? = null,
    val role: String? = null,
    val state: String? = null,
    val serverTime: String? = null,
    val handshakeExpiresAt: String? = null,
    val peerLabel: String? = null,
    val pocPublicKey: String? = null,
    val pocCommit: String? = null,
    val maxBundleVersion: Int? = null,
    val pocNonce: String? = null,
    val activatedAt: String? = null,
    val lastPocSeenAt: String? = null,
    val endReason: String? = null,
    val pollAfterMs: Long? = null,
    val code: String? = null,
    val codeExpiresAt: String? = null,
    val phoneNonce: String? = null,
    val policy: PocPolicy? = null,
    val bundle: BundleEnvelope? = null,
    val settingsRevision: Long? = null,
    val settingsAppliedRevision: Long? = null,
    val settings: SettingsDocView? = null,
    val handset: HandsetReportView? = null,
)
