package com.telririx.svxconnect.pocshare

import android.app.Application
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PocCoordinator(
    private val app: Application,
    internal val host: ProfileConnectionApi,
) {
    @Volatile
    private var attemptJob: Job? = null
    internal val api = PocShareClient()
    internal val store = PocStore(app)
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    internal val _flow = MutableStateFlow<PocShareDialogState>(PocShareDialogState.Idle)
    /** Handshake deadline per pairing id. */
    internal val handshakeDeadlines = ConcurrentHashMap<String, Long>()

    /**
     * Resumes the stored attempt: one still being created is dropped and
     * recreated while create retries remain; any other phase goes to [resume].
     */
    internal suspend fun resumeAttempt() {
        val attempt = store.value.attempt ?: return
        if (attempt.phase == "creating") {
            // Drop the half-created attempt and start a new one.
            dropAttempt()
            // Each resume of a half-created attempt spends one create retry, so repeated
            // interruptions end in "Pairing interrupted" rather than recreating forever.
            if (attempt.createRetriesLeft > 0) {
                attemptJob = scope.launch {
                    try {
                        if (createAttempt(
                                replacesPairingId = attempt.replacesPairingId,
                                autoRenewalsLeft = attempt.autoRenewalsLeft,
                                createRetriesLeft = attempt.createRetriesLeft - 1,
                            )
                        ) {
                            runAttempt()
                        }
                    } catch (e: CancellationException) {
                        // Cancellation is rethrown so cancelling the scope or attemptJob still
                        // stops this coroutine instead of being shown as a pairing failure.
                        throw e
                    } catch (e: Exception) {
                        _flow.value = PocShareDialogState.ResultStatus(
                            title = "Pairing failed",
                            body = "Something went wrong on this handset. Press OK to try again.",
                            retry = false,
                        )
                    }
                }
            } else {
                _flow.value = PocShareDialogState.ResultStatus(
                    title = "Pairing interrupted",
                    body = "Press OK for a new code.",
                    retry = false,
                )
            }
            return
        }
        resume()
    }

    private suspend fun reveal(attempt: PocAttempt): Boolean {
        val pid = attempt.pairingId ?: return abandon(attempt)
        _flow.value = PocShareDialogState.PhoneConnected(
            attempt.phoneLabel ?: "phone",
        )
        // The nonce must decode to 32 bytes; otherwise the attempt is abandoned.
        val naRaw = PocShareCrypto.unb64url(attempt.na, 32) ?: return abandon(attempt)
        val deadline = handshakeDeadlines[pid]
        // Int.MAX_VALUE lets the call retry until the handshake deadline stops it; with no
        // deadline stored, the retry count alone bounds it.
        val outcome = call(Int.MAX_VALUE, deadline = deadline) {
            api.putPocNonce(
                pairingId = pid,
                pairingCookie = attempt.pocToken,
                body = PocRequests.pocNonce(naRaw),
            )
        }
        if (outcome is PairingOutcome.Err && outcome.http == 409) {
            when (PairingRules.conflict("verifying", outcome.state)) {
                // An attempt the server already has as "active" is only abandoned; any other
                // finished state means a security abort.
                PairingRules.ConflictResult.ALREADY_DONE ->
                    return if (outcome.state == "active") abandon(attempt) else securityAbort(
                        attempt
                    )

                PairingRules.ConflictResult.ENDED -> return endAttempt(
                    attempt, outcome.state, null
                )

                PairingRules.ConflictResult.OTHER -> {
                    val ourRank = StateRanks.rank("verifying")
                    val serverRank = StateRanks.rank(outcome.state)
                    // Only a known state ranked below "verifying" counts as the server lagging; a
                    // negative rank, or a rank at or above ours, falls through to the bug abort.
                    if (serverRank in 0..<ourRank) {
                        // The server is still in an earlier state: end the attempt once the
                        // handshake deadline has passed, otherwise wait and report success.
                        if (deadlinePassed(handshakeDeadlines, pid)) return endAttempt(
                            attempt,
                            "expired",
                            null
                        )
                        // The two-second pause keeps the caller from retrying the nonce upload in
                        // a tight loop while the server catches up.
                        delay(2000)
                        return true
                    }
                    return bugAbort(attempt, outcome.code)
                }
            }
        }
        // A commit mismatch is reported as a bug abort before the outcome reaches step().
        if (outcome is PairingOutcome.Err && outcome.code == "commit_mismatch") {
            return bugAbort(attempt, outcome.code)
        }
        val view = step(attempt, outcome) ?: return false
        // A phone nonce that differs from the stored one is treated as a security failure, never
        // as a transient error.
        if (view.phoneNonce != null && view.phoneNonce != attempt.phoneNonce) return securityAbort(
            attempt
        )
        // The phase is saved as "verifying" only after the nonce was accepted and matched, so a
        // restart resumes from the right step.
        store.update {
            it.copy(attempt = it.attempt?.copy(phase = "verifying"))
        }
        return true
    }

    /**
     * Deletes the profile data of the attempt's imported profile (failures
     * are ignored) and discards the imported bundle.
     */
    internal suspend fun rollbackImport(attempt: PocAttempt) {
        val pid = attempt.profileId ?: return
        // The bundle is discarded even when deleting the profile data fails.
        runCatching { host.deleteProfileData(pid) }
        BundleImporter.discard(app, pid)
    }
}
