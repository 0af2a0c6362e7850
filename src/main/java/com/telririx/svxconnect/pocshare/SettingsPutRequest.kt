package com.telririx.svxconnect.pocshare

import kotlinx.serialization.Serializable
import unnamed.SettingsValues

/** Body of a request that stores new settings values. */
@Serializable
data class SettingsPutRequest(
    val values: SettingsValues,
)
