/*
 * Serializable payload of three required strings, suite, enc and ct, none of which has a default.
 */
package com.telririx.svxconnect.pocshare

import kotlinx.serialization.Serializable

@Serializable
data class BundleUploadRequest(
    val suite: String,
    val enc: String,
    val ct: String,
)
