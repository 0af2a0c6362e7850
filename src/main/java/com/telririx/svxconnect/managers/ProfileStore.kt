/*
 * Serializable holder of the profile list and the active profile's id.
 */
package com.telririx.svxconnect.managers

import kotlinx.serialization.Serializable

@Serializable
data class ProfileStore(
    val version: Int = 1,
    val activeId: String = "",
    val profiles: List<Profile> = emptyList()
)
