package com.telririx.svxconnect.pocshare

import android.app.Application
import android.os.SystemClock
import java.security.SecureRandom
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import unnamed.GracePolicy
import unnamed.ImportException
import unnamed.PendingImport
import unnamed.PocShareCrypto
import unnamed.ProfileConnectionApi

/**
 * The receive-side controller for POC Share pairing.
 */
class PocCoordinator(
    private val app: Application,
    internal val host: ProfileConnectionApi,
) {

    /** The pairing import waiting to be stored; null = none. */
    @Volatile internal var pendingImport: PendingImport? = null

    /** True while the active profile was stopped because the suspension dropped it. */
    @Volatile internal var resumeAfterSuspend = false

    internal val store: PocStore
    private val rng: SecureRandom

    /** Serialises pairing operations such as a wipe. */
    internal val ops: Mutex
    val pairing: StateFlow<PairingView?>

    /** The latest dialog projection. Null = no dialog. */
    internal val _flow: MutableStateFlow<PocShareDialogState?>
    /** The local sharing suspension; true = suspended by grace expiry. */
    internal val _suspended: MutableStateFlow<Boolean>
    /** The connection-blocked intent; null = not blocked. */
    internal val _blocked: MutableStateFlow<String?>

    companion object {
        val BACKOFF_MS: LongArray
    }

    /**
     * Ends the in-flight attempt: rolls back the import, drops the attempt and
     * shows why the pairing ended. Always returns false.
     */
    private suspend fun endAttempt(attempt: PocAttempt, reason: String?, endedBy: String?): Boolean {
        rollbackImport(attempt)
        dropAttempt()
        pendingImport = null
        // A null reason means the pairing service no longer recognises the pairing, which gets its
        // own message.
        _flow.value = when (reason) {
            "cancelled" -> PocShareDialogState.Failed(
                "Pairing cancelled",
                if (endedBy == "phone") "Cancelled on the phone." else "The pairing was cancelled.",
                false,
            )
            "rejected" -> PocShareDialogState.Failed("Pairing ended", "The profile was not accepted.", false)
            "expired" -> PocShareDialogState.Failed("Took too long", "Press OK for a new code.", false)
            null -> PocShareDialogState.Failed(
                "Pairing ended",
                "The pairing service no longer knows this pairing. Press OK for a new code.",
                false,
            )
            else -> PocShareDialogState.Failed("Pairing ended", "Press OK for a new code.", false)
        }
        // Returning false lets callers end a polling loop with "return endAttempt(...)".
        return false
    }

    /** Lifts the suspension and reconnects if the suspension had stopped the connection. */
    private fun endSuspension() {
        if (_suspended.value) {
            _suspended.value = false
            // The block is cleared together with the suspension, since the suspension was the
            // reason for it.
            _blocked.value = null
            // This reconnects only when the suspension itself stopped the connection; a connection
            // the user stopped stays stopped.
            if (resumeAfterSuspend) {
                resumeAfterSuspend = false
                host.reconnect(false)
            }
        }
    }

    /** Enforces the grace policy: wipes or suspends once the grace is exceeded. */
    internal suspend fun enforceGraceIfNeeded() {
        val p = store.value.pairing ?: return
        if (!GracePolicy.exceeded(p.grace, p.policy)) {
            endSuspension()
            return
        }
        // Past the grace line: one last live check before acting.
        val status = checkStatus(1)
        // The live check can report the pairing active again, which overrides the locally computed
        // grace expiry.
        if (status is PairingStatus.Active) return
        val latest = store.value.pairing ?: return
        // The check may have refreshed the stored grace, so the limit is tested again on the
        // latest copy before wiping or suspending.
        if (!GracePolicy.exceeded(latest.grace, latest.policy)) return
        if (latest.policy.wipeWhenGraceExceeded && overGraceLimit(latest)) {
            ops.lock()
            try {
                // Re-read under the lock: only wipe the same pairing, still over the limit.
                val fresh = store.value.pairing ?: return
                // A different pairingId means the pairing was replaced while waiting for the lock;
                // wiping then would destroy the new pairing.
                if (fresh.pairingId != latest.pairingId || !overGraceLimit(fresh)) return
                wipe(fresh, "grace", null)
            } finally {
                ops.unlock()
            }
        } else if (!_suspended.value) {
            _suspended.value = true
            val wasConnected = host.connectedProfileId() != null
            resumeAfterSuspend = wasConnected
            // Record whether a connection existed before stopping it, so that lifting the
            // suspension reconnects only a connection this suspension dropped.
            host.stopConnection(false)
            // The suspension may have ended while stopping; reconnect if it did.
            if (!_suspended.value && wasConnected) host.reconnect(false)
        }
    }

    /** Advances the stored grace clocks; a failure is ignored. */
    private suspend fun graceTick() {
        // A failure here leaves the grace clocks unchanged until the next tick.
        runCatching {
            store.update { s ->
                val p = s.pairing ?: return@update s
                val grace = GracePolicy.tick(
                    p.grace,
                    SystemClock.elapsedRealtime(),
                    bootCount(),
                    now(),
                )
                s.copy(pairing = p.copy(grace = grace))
            }
        }
    }

    /**
     * Runs [block] and maps a failure to the error dialog; a coroutine
     * cancellation escapes untouched.
     */
    private suspend fun guarded(block: () -> Unit) {
        try {
            block()
        } catch (e: CancellationException) {
            // Rethrown so cancelling the coroutine is never turned into a failure dialog.
            throw e
        } catch (e: Exception) {
            _flow.value = PocShareDialogState.Failed(
                "Pairing failed",
                "Something went wrong on this handset. Press OK to try again.",
                false,
            )
        }
    }

    /**
     * Stages the pending profile under a random name, adds it as an inactive
     * profile, marks the attempt imported and sends the ack. A failed import is
     * discarded and rejected.
     */
    private suspend fun importAndAck(pending: PendingImport) {
        // With no attempt in progress, the dialog is cleared instead of importing an orphaned
        // profile.
        if (store.value.attempt == null) {
            _flow.value = null
            return
        }
        _flow.value = PocShareDialogState.WorkingStatus(headline = "Storing the profile…", showSpinner = false)
        val bytes = ByteArray(9)
        rng.nextBytes(bytes)
        // Nine random bytes encode to exactly 12 base64url characters, with no padding, giving a
        // name that cannot collide with an existing profile.
        val stagingName = "p_poc_" + PocShareCrypto.b64url(bytes)
        // The staging name is stored before files are written, so a later rollback can find and
        // remove a partly staged profile.
        store.update { s ->
            s.copy(
                attempt = s.attempt?.copy(
                    state = "importing",
                    stagingName = stagingName,
                    displayName = pending.profile.displayName,
                    callsign = pending.profile.callsign,
                ),
            )
        }
        // The attempt can vanish while this runs (cancel or expiry); with no attempt left there is
        // nothing to import into.
        val marked = store.value.attempt ?: return
        val profile = try {
            ProfileStager.stage(app, pending, stagingName)
        } catch (e: ImportException) {
            // Discard runs before reject so no staged files outlive a rejected attempt.
            ProfileStager.discard(app, stagingName)
            pendingImport = null
            reject(marked, e.reason)
            return
        }
        try {
            host.addInactiveProfile(profile)
        } catch (e: Exception) {
            ProfileStager.discard(app, stagingName)
            pendingImport = null
            reject(marked, "import_failed")
            return
        }
        pendingImport = null
        // The attempt is marked imported before the ack is sent, so a retried ack never imports
        // the profile twice.
        store.update { s -> s.copy(attempt = s.attempt?.copy(state = "imported")) }
        val recorded = store.value.attempt ?: return
        sendImportedAck(recorded)
    }
}
