package com.telririx.svxconnect.pocshare

import android.content.Context
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * App-scope orchestrator for the POC pairing: loads the store, reconciles the stored pairing with
 * the host's profiles, and handles unpairing. Unpair work is serialized by [ops].
 */
class PocCoordinator(
    appContext: Context,
    private val host: ShareHost,
) {
    private val ctx = appContext.applicationContext
    private val store = PocStore(ctx)

    // True once the store has loaded and the stored pairing has been reconciled.
    private val _loaded = MutableStateFlow(false)
    /**
     * This is reset on unpair and starts false on every launch, because it is never persisted.
     */
    private val _suspended = MutableStateFlow(false)  // request-state, never persisted

    private val _status = MutableStateFlow<PocStatusResponse?>(null)
    val status: StateFlow<PocStatusResponse?> = _status

    private val _statusMessage = MutableStateFlow<String?>(null)
    val statusMessage: StateFlow<String?> = _statusMessage

    private val _channelState = MutableStateFlow<PocChannelState?>(null)
    val channelState: StateFlow<PocChannelState?> = _channelState

    private val _presence = MutableStateFlow<List<PocPresenceSignal>>(emptyList())
    val presence: StateFlow<List<PocPresenceSignal>> = _presence

    private val _roster = MutableStateFlow<List<com.telririx.svxconnect.pocshare.client.PeerPresence>>(emptyList())
    val activeRoster: StateFlow<List<com.telririx.svxconnect.pocshare.client.PeerPresence>> = _roster

    private val _group = MutableStateFlow<com.telririx.svxconnect.pocshare.client.GroupSummary?>(null)
    val activeGroup: StateFlow<com.telririx.svxconnect.pocshare.client.GroupSummary?> = _group

    private val _reminderSuppressed = MutableStateFlow(false)
    val reminderSuppressed: StateFlow<Boolean> = _reminderSuppressed

    private val _lastError = MutableStateFlow<PocErrorLabel?>(null)
    val lastError: StateFlow<PocErrorLabel?> = _lastError

    private val _authReauthRequired = MutableStateFlow(false)
    val authReauthRequired: StateFlow<Boolean> = _authReauthRequired

    private val _endNotice = MutableStateFlow<PocEndNotice?>(null)
    val endNotice: StateFlow<PocEndNotice?> = _endNotice

    /** Service-local signals, never persisted. */
    private val _senderFailure = MutableStateFlow(false)
    val senderFailure: StateFlow<Boolean> = _senderFailure
    private val _clipCapNotice = MutableStateFlow(false)
    val clipCapNotice: StateFlow<Boolean> = _clipCapNotice
    private val _intakeCapacityNotice = MutableStateFlow(false)
    val intakeCapacityNotice: StateFlow<Boolean> = _intakeCapacityNotice

    private val connectAfterLoad = AtomicBoolean(false)  // reconnect once the store has loaded

    private val _pairingUnverified = MutableStateFlow(false)
    private val _clockInvalid = MutableStateFlow(false)

    /** The most pressing pairing problem for the user, falling back to the status message. */
    val pairingNotice: StateFlow<String?> =
        combine(store.flow, _pairingUnverified, _clockInvalid, _statusMessage) { file, unverified, clockInvalid, message ->
            val pairing = file.pairing
            // An invalid clock is reported even with no pairing, since pairing cannot work without
            // a valid date.
            when {
                clockInvalid -> "Set the handset's date and time: the pairing service can't be reached with the current date."
                pairing == null -> null
                unverified -> "Can't verify the pairing. Connect the handset to the internet."
                pairing.upgradeRequired -> "Update the handset app."
                // A zero notFoundSinceMs means the handset has not been reported as not found.
                // Otherwise the notice appears only after the grace period. For example, 25 hours
                // after the first not-found is past the 24 hour limit.
                pairing.notFoundSinceMs > 0L &&
                    System.currentTimeMillis() - pairing.notFoundSinceMs > NOT_FOUND_GRACE_MS ->
                    "The pairing service doesn't know this handset. Re-pair if this continues."
                else -> message
            }
        }.stateIn(scope, SharingStarted.WhileSubscribed(5000), null)

    // ---- lifecycle ----------------------------------------------------------------------

    /** Loads the store, finishes an interrupted unpair, reconciles the paired profile and, if
     *  configured, resumes the attempt and starts the loops. */
    fun attach() {
        scope.launch {
            try {
                store.load()
            } catch (e: Exception) {
            }
            // A pending unpair for the current pairing means an unpair was interrupted: finish it.
            store.value.pairing?.let { pairing ->
                if (store.value.pendingUnpairs.any { it.pairingId == pairing.pairingId }) {
                    runCatching {
                        host.deleteProfileData(pairing.profileId)
                        store.update {
                            it.copy(pairing = null, endNotice = PocEndNotice("unpaired", "poc", now()))
                        }
                    }
                }
            }
            store.value.pairing?.let { pairing ->
                runCatching {
                    // Only the paired profile and the current attempt's profile, if there is one,
                    // are kept.
                    host.promoteAndKeepOnly(pairing.profileId, store.value.attempt?.profileId)
                }
                runCatching { host.profileProblem(pairing.profileId) }
            }
            // This is set before the reconnect so anything reading the loaded state sees the
            // reconciled pairing.
            _loaded.value = true
            // getAndSet clears the flag so a reconnect requested before loading finished fires
            // exactly once, and only after reconciliation.
            if (connectAfterLoad.getAndSet(false)) {
                host.reconnect(true)
            }
            // Without configuration, the attempt is not resumed and neither loop is started.
            if (!isConfigured()) return@launch
            resumeAttempt()
            launch { keepAliveLoop() }
            launch { statusLoop() }
        }
    }

    fun dismissEndNotice() {
        scope.launch {
            runCatching {
                store.update { it.copy(endNotice = null) }
            }
        }
    }

    /** Stops the connection, queues the unpair for the service, drops the profile and the pairing,
     *  then processes the queue. */
    fun unpair() {
        scope.launch {
            ops.withLock {
                val pairing = store.value.pairing ?: return@withLock
                // The connection is stopped first so nothing keeps using the profile while its
                // data is deleted.
                host.stopConnection()
                // The unpair is persisted to the queue before the profile is deleted. If the
                // process dies after this point, attach finds the matching entry and finishes the
                // job.
                store.update {
                    it.copy(
                        pendingUnpairs = it.pendingUnpairs +
                            PocPendingUnpair(pairing.pairingId, pairing.pocToken, "poc", now())
                    )
                }
                host.deleteProfileData(pairing.profileId)
                store.update {
                    it.copy(pairing = null, endNotice = PocEndNotice("unpaired", "poc", now()))
                }
                // After unpairing, a suspension from the old pairing does not carry over.
                _suspended.value = false
            }
            // This runs outside the lock, so other operations serialized by ops are not held up
            // while the service is contacted.
            processQueue()
        }
    }

    fun requestSettingsSync() {
        scope.launch {
            try {
                settingsSync()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
            }
        }
    }

    companion object {
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms, which is one day.
         */
        private const val NOT_FOUND_GRACE_MS = 24 * 60 * 60 * 1000L  // not-found shorter than this is not reported
    }
}
