/*
 * Holds one pairing record as an immutable data class, with a profile, callsign, policy and
 * timing, grace and settings-report fields.
 */
package com.telririx.svxconnect.pocshare

import kotlinx.serialization.Serializable

/**
 * In decoding, fields with defaults may be absent and take those defaults. Only the seven fields
 * without defaults are required, and PocPolicy and GraceState must be serializable too.
 */
@Serializable
data class PocPairing(
    val pairingId: String,
    val pocToken: String,
    val profileId: String,
    val profileName: String,
    val callsign: String,
    val phoneLabel: String? = null,
    val pairedAtMs: Long,
    val policy: PocPolicy,
    val grace: GraceState = GraceState(),
    val lastConfirmedAtMs: Long = 0,
    val notFoundSinceMs: Long = 0,
    val upgradeRequired: Boolean = false,
    val settingsApplied: Long = 0,
    val settingsAppliedAtMs: Long = 0,
    val settingsRefused: List<String> = emptyList(),
    val lastSettingsReport: String? = null,
)
