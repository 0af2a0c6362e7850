/*
 * Imports a received pairing. runImport stores it under the ops lock, queues any earlier pairing
 * for unpairing, promotes the new profile, then reports the outcome through _flow. PocImportTask
 * only forwards to runImport. Past the id checks, every path clears both deadlines for the pairing
 * and ends with processQueue; only success also launches settingsSync.
 */
package com.telririx.svxconnect.pocshare

import android.os.SystemClock
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import com.telririx.svxconnect.pocshare.PocShareDialogState.ResultStatus
import unnamed.GracePolicy

/**
 * Stores the imported pairing, makes its profile the only one kept, then
 * reconnects if a pairing was already connected. If the profile is missing,
 * the pairing is queued for unpairing instead.
 */
internal suspend fun PocCoordinator.runImport(
    attempt: PocAttempt,
    policy: PocPolicy?,
) {
    // Without both ids the function returns and changes nothing, so the attempt stays in the
    // store.
    val pairingId = attempt.pairingId ?: return
    val profileId = attempt.profileId ?: return

    // runCatching lets a failed store write still clear the deadlines and show the failure.
    if (!host.hasProfile(profileId)) {
        runCatching {
            store.update {
                it.copy(attempt = null, pendingUnpairs = it.pendingUnpairs + PocPendingUnpair(pairingId, attempt.pocToken, "poc", now()))
            }
        }
        codeDeadlines.remove(pairingId)
        handshakeDeadlines.remove(pairingId)
        _flow.value = ResultStatus("Could not store the profile", "Share the profile again from the phone.", false)
        processQueue()
        return
    }

    var promoted = true
    var wasConnected = false
    ops.withLock {
        val previous = store.value.pairing
        // Read before stopConnection, so that a connected earlier pairing is reconnected at the
        // end.
        wasConnected = previous != null && host.connectedProfileId() != null
        if (previous != null) host.stopConnection()

        val now = now()
        val name = attempt.importedName ?: "Profile"
        val call = attempt.importedCallsign ?: ""
        val phone = attempt.phoneLabel
        val usedPolicy = policy ?: attempt.policy ?: PocPolicy()

        val profileState = GracePolicy.confirmed(GraceState(), SystemClock.elapsedRealtime(), bootCount(), now)
        val pairing = PocPairing(
            pairingId = pairingId,
            pocToken = attempt.pocToken,
            profileId = profileId,
            phoneLabel = phone,
            profileName = name,
            callsign = call,
            pairedAtMs = now,
            policy = usedPolicy,
            grace = profileState,
            lastConfirmedAtMs = now,
        )

        // An earlier pairing is queued as "replaced" in the same update that installs the new one.
        store.update { file ->
            var next = if (previous != null) {
                file.pendingUnpairs + PocPendingUnpair(
                    previous.pairingId,
                    previous.pocToken,
                    "replaced",
                    now,
                )
            } else {
                file.pendingUnpairs
            }
            file.copy(attempt = null, pairing = pairing, pendingUnpairs = next)
        }

        // A null result counts as failure.
        promoted = host.promoteAndKeepOnly(profileId) == true
        _suspended.value = false
        resumeAfterSuspend = false
        connectAfterConfirm = false
        _blocked.value = null
    }
    refreshCertWarning()
    codeDeadlines.remove(pairingId)
    handshakeDeadlines.remove(pairingId)

    // The pairing is already stored here, and only the status changes.
    if (!promoted) {
        _flow.value = ResultStatus("Could not store the profile", "Profile damaged, re-pair.", false)
        processQueue()
        return
    }

    _flow.value = ResultStatus("Profile received", "${attempt.importedName ?: "The profile"} is ready on this handset.", true)
    if (wasConnected) host.reconnect(confirmedFresh = true)
    processQueue()
    scope.launch { settingsSync() }
}

/** The import step as PocCoordinator calls it: `PocImportTask(attempt, policy, this).run()`. */
internal class PocImportTask(
    private val attempt: PocAttempt,
    private val policy: PocPolicy?,
    private val coordinator: PocCoordinator,
) {
    suspend fun run() = coordinator.runImport(attempt, policy)
}
