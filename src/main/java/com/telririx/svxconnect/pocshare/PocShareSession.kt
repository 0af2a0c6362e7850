/*
 * Keeps the phone's share records in memory as a StateFlow and on disk as JSON, and every put
 * writes both. The file is read once, at construction. end walks the records that still block
 * connect: it marks each one unpairing, asks the service to delete it, and marks it ended unless
 * the call failed in transport.
 */
package com.telririx.svxconnect.pocshare

import java.io.File
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * The phone side's shares (ShareStoreFile, one ShareRecord per share, kept in [file]) and the
 * pairing service in the phone role. PairingController drives a share; UnpairHandsetsJob ends one.
 */
class PocShareSession(private val file: File, val client: PocShareClient) {
    /**
     * Must stay above store, whose initializer calls load and so needs this already set.
     */
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    val store = MutableStateFlow(load())

    private fun load(): ShareStoreFile =
        try { json.decodeFromString(ShareStoreFile.serializer(), file.readText()) } catch (e: Exception) { ShareStoreFile() }

    /** Stores the record, replacing the one with its localId. */
    @Synchronized
    fun put(record: ShareRecord) {
        // Drops any record with the same localId and appends the new one, so a replaced record
        // moves to the end. The file is written before the flow, so a failed write leaves the flow
        // unchanged.
        val next = store.value.let { it.copy(records = it.records.filter { r -> r.localId != record.localId } + record) }
        file.writeText(json.encodeToString(ShareStoreFile.serializer(), next))
        store.value = next
    }

    /** UnpairHandsetsJob's call: [end] in the frame's continuation. */
    @Suppress("UNCHECKED_CAST")
    fun unpair(profileId: String, completion: Continuation<*>): Any? =
        (suspend { end(profileId) }).startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)

    /**
     * Ends the profile's shares at the service (the handset hears "unpaired" by the phone). A share
     * the service could not be told of stays "unpairing", so it still blocks connect.
     */
    suspend fun end(profileId: String) = withContext(Dispatchers.IO) {
        for (record in store.value.records.filter { it.profileId == profileId && it.blocksConnect }) {
            // Saved before the network call, so a failed or interrupted delete still leaves the
            // share blocking connect.
            put(record.copy(stage = "unpairing"))
            val outcome = client.delete(record.pairingId!!, record.phoneToken)
            if (outcome !is PairingOutcome.Transport) put(record.copy(stage = "ended", endState = "unpaired", endReason = PocShareClient.ROLE_PHONE))
        }
    }
}
