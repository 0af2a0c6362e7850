/*
 * Every field has a default, so missing keys decode to version 1, no label and no records.
 */
package com.telririx.svxconnect.pocshare

import kotlinx.serialization.Serializable

@Serializable
data class ShareStoreFile(
    val version: Int = 1,
    val phoneLabel: String? = null,
    val records: List<ShareRecord> = emptyList(),
)
