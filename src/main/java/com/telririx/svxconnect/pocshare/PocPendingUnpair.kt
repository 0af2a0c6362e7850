package com.telririx.svxconnect.pocshare

import kotlinx.serialization.Serializable

/**
 * An unpair request queued for later delivery, together with the time it was queued.
 */
@Serializable
data class PocPendingUnpair(
    val pairingId: String,
    val pocToken: String,
    val reason: String,
    val queuedAtMs: Long,
)
