package com.telririx.svxconnect.pocshare

import android.app.Application
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.PendingImport
import unnamed.PocHost
import unnamed.PocStates
import unnamed.ShareProfileService

class PocCoordinator(app: Application, internal val host: PocHost) {

    @Volatile
    private var attemptJob: Job? = null

    @Volatile
    internal var connectAfterConfirm: Boolean = false

    @Volatile
    internal var pendingImport: PendingImport? = null

    @Volatile
    internal var resumeAfterSuspend: Boolean = false

    internal val api: PocApi
    internal val store: PocStore
    internal val scope: CoroutineScope
    internal val _flow: MutableStateFlow<PocUiState>
    internal val _suspended: MutableStateFlow<Boolean>
    private val _clockProblem: MutableStateFlow<Boolean>
    private val _certWarning: MutableStateFlow<String?>
    internal val handshakeDeadlines: ConcurrentHashMap<String, Long>

    // Applies one status result to the running attempt. Returns the view while the
    // pairing is still live, null once the attempt has been ended or handed off.
    private suspend fun step(attempt: PocAttempt, outcome: PairingOutcome): PairingView? {
        val pairingId = attempt.pairingId
        when (outcome) {
            is PairingOutcome.Ok -> {
                if (pairingId != null) {
                    noteDeadlines(pairingId, outcome.view)
                }
                if (!PocStates.isEnded(outcome.view.state)) {
                    return outcome.view
                }
                endAttempt(attempt, outcome.view.state, outcome.view.endReason)
            }
            is PairingOutcome.Failed -> when {
                // "not_found" ends the attempt with no state or reason, before the status code is
                // looked at.
                outcome.code == "not_found" -> endAttempt(attempt, null, null)
                // Any other 4xx except 429 is treated as a fault and aborts the attempt; 429 and
                // 5xx fall through to the deadline check like an unreachable service.
                outcome.http < 500 && outcome.http != 429 -> bugAbort(attempt, outcome.code)
                else -> timeoutOrUnreachable(attempt)
            }
            is PairingOutcome.Unreachable -> timeoutOrUnreachable(attempt)
        }
        return null
    }

    // Runs the grace and certificate checks every five minutes while the scope lives;
    // failures of a single round are ignored.
    internal suspend fun tickLoop() {
        while (scope.isActive) {
            try {
                graceTick()
                enforceGraceIfNeeded()
                refreshCertWarning()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
            }
            // The delay sits outside the try, so a failed round still waits the full five minutes
            // before retrying.
            delay(300000L)
        }
    }

    // Once the handshake deadline has passed, asks for the final state before
    // expiring the attempt; otherwise tells the user the service can't be reached.
    private suspend fun timeoutOrUnreachable(attempt: PocAttempt) {
        val pairingId = attempt.pairingId
        if (pairingId != null && deadlinePassed(handshakeDeadlines, pairingId)) {
            val outcome = call(1) { api.status(pairingId, attempt.pocToken) }
            if (outcome is PairingOutcome.Ok) {
                if (PocStates.isEnded(outcome.view.state)) {
                    endAttempt(attempt, outcome.view.state, outcome.view.endReason)
                    return
                }
                noteDeadlines(pairingId, outcome.view)
            }
            // Checked again because the status reply may have moved the deadline forward through
            // noteDeadlines.
            if (deadlinePassed(handshakeDeadlines, pairingId)) {
                endAttempt(attempt, "expired", null)
                return
            }
        }
        _flow.value = PocUiState.Message(
            "Pairing service unreachable",
            if (_clockProblem.value)
                "Set the handset's date and time, then press OK to continue."
            else
                "Check that the handset has internet access, then press OK to continue.",
            false,
        )
    }

    /**
     * Rounds the wait up to whole minutes, defaulting to 60 seconds when no value is given: 60 s
     * gives 1 min, 61 s gives 2 min, 0 s gives 0 min.
     */
    private fun tooManyAttempts(retryAfter: Long?): String =
        "Too many pairing requests from this network, try again in " +
            ((retryAfter ?: 60L) + 59L) / 60L + " min."

    private suspend fun wipe(pairing: PocPairing, kind: String, reason: String?) {
        // The connection is stopped before the profile data is deleted and the pairing cleared
        // from the store.
        host.stopConnection()
        (host as ShareProfileService).deleteProfileData(pairing.profileId)
        store.update { file -> file.copy(pairing = null, endNotice = PocEndNotice(kind, reason, now())) }
        // All suspend, resume and connect flags are reset so nothing carries over from the wiped
        // pairing.
        _suspended.value = false
        resumeAfterSuspend = false
        connectAfterConfirm = false
        _certWarning.value = null
    }

    @Synchronized
    fun accept() {
        // Does nothing unless there is a pending import and the Confirm screen is showing.
        val pendingImport = this.pendingImport ?: return
        if (_flow.value !is PocUiState.Confirm) {
            return
        }
        val attemptJob = this.attemptJob
        // A running attempt blocks a second import; @Synchronized keeps two concurrent accept
        // calls from both passing this check.
        if (attemptJob != null && attemptJob.isActive) {
            return
        }
        _flow.value = PocUiState.Progress("Storing the profile\u2026", cancellable = false)
        this.attemptJob = scope.launch {
            try {
                importAndAck(pendingImport)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _flow.value = PocUiState.Message(
                    "Pairing failed",
                    "Something went wrong on this handset. Press OK to try again.",
                    false,
                )
            }
        }
    }

    fun cancelAttempt() {
        // The job is read before launching, so only the attempt current at call time is cancelled;
        // the join runs asynchronously and the caller does not wait.
        val attemptJob = this.attemptJob
        scope.launch {
            attemptJob?.cancelAndJoin()
        }
    }
}
