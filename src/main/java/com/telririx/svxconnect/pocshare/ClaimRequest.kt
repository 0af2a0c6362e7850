package com.telririx.svxconnect.pocshare

import kotlinx.serialization.Serializable

/** Body of POST /v1/claims: the phone claims the pairing shown under [code], with the hash of its own token. */
@Serializable
data class ClaimRequest(
    val v: Int = 1,
    val code: String,
    val tokenHash: String,
    val label: String,
)
