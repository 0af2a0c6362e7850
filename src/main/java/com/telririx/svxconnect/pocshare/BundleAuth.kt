/*
 * Serializable record pairing a required mode string with optional email, password and PEM-encoded
 * key, CSR, certificate and CA text.
 */
package com.telririx.svxconnect.pocshare

import kotlinx.serialization.Serializable

/**
 * All fields except mode default to null, so decoded input may omit them.
 */
@Serializable
data class BundleAuth(
    val mode: String,
    val email: String? = null,
    val certCallsign: String? = null,
    val certEmail: String? = null,
    val privateKeyPem: String? = null,
    val csrPem: String? = null,
    val certificatePem: String? = null,
    val caBundlePem: String? = null,
    val password: String? = null,
)
