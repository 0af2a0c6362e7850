/*
 * Serializable holder of three optional strings, each null when absent.
 */
package com.telririx.svxconnect.pocshare

import kotlinx.serialization.Serializable

@Serializable
data class BundleEnvelope(
    val suite: String? = null,
    val enc: String? = null,
    val ct: String? = null,
)
