/*
 * Serializable pair of platform name and app version, which a bundle carries as its optional
 * source.
 */
package com.telririx.svxconnect.pocshare

import kotlinx.serialization.Serializable

@Serializable
data class BundleSource(
    val platform: String,
    val appVersion: String,
)
