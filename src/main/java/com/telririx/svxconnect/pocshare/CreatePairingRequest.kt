package com.telririx.svxconnect.pocshare

import kotlinx.serialization.Serializable

/** Body of POST /v1/pairings: the handset's public key, its commitment and the hash of its token. */
@Serializable
data class CreatePairingRequest(
    val v: Int,
    val producerCallsign: String,
    val pkR: String,
    val commit: String,
    val tokenHash: String,
    val ttlHours: Int,
    val label: String,
)
