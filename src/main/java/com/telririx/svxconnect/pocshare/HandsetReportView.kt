package com.telririx.svxconnect.pocshare

import kotlinx.serialization.Serializable
import unnamed.ReportedValues

/** The report block: applied revision, report time, reported values and the refused entries. */
@Serializable
data class HandsetReportView(
    val appliedRevision: Long? = null,
    val reportedAt: String? = null,
    val `values`: ReportedValues? = null,
    val refused: List<String>? = null
)
