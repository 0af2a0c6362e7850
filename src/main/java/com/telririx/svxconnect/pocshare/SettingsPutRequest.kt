package com.telririx.svxconnect.pocshare

import kotlinx.serialization.Serializable

/** Body of a request that stores new settings values. */
@Serializable
data class SettingsPutRequest(
    val values: SettingsValues,
)
