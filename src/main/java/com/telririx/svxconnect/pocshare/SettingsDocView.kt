package com.telririx.svxconnect.pocshare

import kotlinx.serialization.Serializable
import unnamed.SettingsValues

/** A settings document: its revision, last update time and values. */
@Serializable
data class SettingsDocView(
    val revision: Long? = null,
    val updatedAt: String? = null,
    val values: SettingsValues? = null,
)
