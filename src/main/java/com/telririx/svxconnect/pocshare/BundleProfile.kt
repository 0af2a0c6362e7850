/*
 * Serializable record of one reflector profile's settings: address, callsign, talk groups and map
 * display flags.
 */
package com.telririx.svxconnect.pocshare

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails unless every field is present.
 */
@Serializable
data class BundleProfile(
    val displayName: String,
    val reflectorDomain: String,
    val reflectorPort: Int,
    val callsign: String,
    val enhancedReflector: Boolean,
    val talkGroupList: String,
    val monitorTalkGroups: String,
    val mutedTalkGroups: List<Long>,
    val panicTalkGroup: Long,
    val mapRadiusKm: Int,
    val mapInfoAutoUpdate: Boolean,
    val showOfflineNodes: Boolean,
)
