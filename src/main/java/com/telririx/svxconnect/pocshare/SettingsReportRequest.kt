/*
 * Serializable report of an applied revision, its settings values and a list of refused items.
 */
package com.telririx.svxconnect.pocshare

import kotlinx.serialization.Serializable
import unnamed.SettingsValues

@Serializable
data class SettingsReportRequest(
    val appliedRevision: Long,
    val values: SettingsValues,
    val refused: List<String>,
)
