package com.telririx.svxconnect.pocshare

import kotlinx.serialization.Serializable

/**
 * PocShare bundle format, version 1.
 *
 * Carries the pairing id, the creation time, an optional source and the
 * profile and auth data.
 */
@Serializable
data class BundleV1(
    val format: String = "svxconnect.pocshare.bundle",
    val v: Int = 1,
    val pairingId: String,
    val createdAt: String,
    val source: BundleSource? = null,
    val profile: BundleProfile,
    val auth: BundleAuth,
)
