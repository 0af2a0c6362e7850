/*
 * Decodes a JSON talker-history string into the manager's entries while holding its lock, prunes
 * them, then stores the re-encoded list in the channelFilter setting.
 */
package com.telririx.svxconnect.managers

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer
import timber.log.Timber

/** Loads the stored talker history, prunes it and stores the normalized form back. */
internal class TalkerHistoryLoadJob(
    private val manager: TalkerHistoryManager,
    private val raw: String,
) {
    suspend operator fun invoke(scope: CoroutineScope) = manager.lock.withLock {
        // Blank input and undecodable input both start from an empty list rather than failing.
        val loaded = if (raw.isBlank()) emptyList() else {
            runCatching {
                manager.json.decodeFromString(ListSerializer(LocalTalkerHistory.Entry.serializer()), raw)
            }.onFailure {
                Timber.w("Failed to parse talker history, starting empty: ${it.message}")
            }.getOrDefault(emptyList())
        }
        // Entries are set before prune, so prune works on the loaded list.
        manager.entries.value = loaded
        manager.prune()
        // Re-write in case we pruned anything on restart.
        val normalized = runCatching {
            manager.json.encodeToString(ListSerializer(LocalTalkerHistory.Entry.serializer()), manager.entries.value)
        }.getOrNull() ?: raw
        // Writing only on change skips a settings update when nothing was pruned.
        if (manager.settings.channelFilter.value != normalized) {
            manager.settings.channelFilter.value = normalized
        }
        Unit
    }
}
