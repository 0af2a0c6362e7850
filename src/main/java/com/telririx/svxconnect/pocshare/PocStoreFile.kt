package com.telririx.svxconnect.pocshare

import kotlinx.serialization.Serializable

/** Serialized contents of the PoC store file. */
@Serializable
internal data class PocStoreFile(
    val version: Int = 1,
    val attempt: PocAttempt? = null,
    val pairing: PocPairing? = null,
    val pendingUnpairs: List<PocPendingUnpair> = emptyList(),
    val lastEnd: PocEndNotice? = null,
)
