package com.telririx.svxconnect.pocshare

import android.os.SystemClock
import java.security.SecureRandom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runInterruptible
import unnamed.Dongle
import unnamed.GracePolicy

/** Coordinates pairing with the POC sharing service: retried calls, aborts and stored status updates. */
class PocCoordinator(
    private val api: PocShareClient,
    private val rng: SecureRandom = SecureRandom(),
) {
    private val _flow = MutableStateFlow<PocShareDialogState>(PocShareDialogState())

    @Volatile private var pendingImport: Dongle? = null

    companion object {
        val BACKOFF_MS = longArrayOf(2_000, 5_000, 15_000, 45_000, 120_000)
    }

    // ---- Backoff: BACKOFF_MS steps with ±20% jitter; a server retry-after is capped at 600s ----

    private suspend fun call(
        maxAttempts: Int,
        deadlineMs: Long? = null,
        block: () -> PairingOutcome,
    ): PairingOutcome {
        var attempt = 0
        while (true) {
            val last = runInterruptible(Dispatchers.IO) { block() }
            noteClock(last)
            // Counted after the call, so maxAttempts of 1 means a single try with no wait.
            attempt++
            if (!isRetryable(last) || attempt >= maxAttempts) return last
            // Step index is the number of retries so far, clamped so later attempts keep waiting
            // 120s before jitter.
            val base = BACKOFF_MS[(attempt - 1).coerceAtMost(BACKOFF_MS.size - 1)]
            val delayMs = run {
                // Jitter scales the step by 0.8 to 1.2; for the 5_000 step that gives a wait
                // between 4_000 and 6_000 ms.
                val j = base * (0.8 + rng.nextDouble() * 0.4)
                val retryAfter = when (last) {
                    is PairingOutcome.Err -> last.retryAfterSec
                    is PairingOutcome.Transport -> last.retryAfterSec
                    else -> null
                }
                // A server retry-after wins only when it is longer than the jittered wait, e.g.
                // 30s beats a 5_000 ms step, and 900s is cut to 600_000 ms.
                maxOf(j.toLong(), retryAfter?.coerceAtMost(600)?.times(1000) ?: 0)
            }
            // Returns the last outcome rather than sleeping past the deadline, so the caller sees
            // the real failure instead of a timeout.
            if (deadlineMs != null && SystemClock.elapsedRealtime() + delayMs > deadlineMs) return last
            delay(delayMs)
        }
    }

    /** Withdraws the pairing at the service (if one exists), rolls back the local import and reports the failure. */
    private suspend fun bugAbort(attempt: PocAttempt, code: String): Boolean {
        safeCode(code)
        val pairingId = attempt.pairingId
        if (pairingId != null) {
            // Two attempts at most, and the result is ignored: the local rollback below runs
            // whether or not the service accepted the delete.
            call(2) { api.delete(pairingId, attempt.pocToken) }
        }
        rollbackImport(attempt)
        dropAttempt()
        // Cleared after the rollback, which may still need the pending import.
        pendingImport = null
        _flow.value = PocShareDialogState.Failed(
            "Pairing failed",
            "The pairing service refused the request (${safeCode(code)}).",
            false,
        )
        return false
    }

    // ---- Status checks ----

    private fun fetchStatus(pairing: PocPairing): PairingOutcome {
        return api.status(pairing.pairingId, pairing.pocToken)
    }

    /** Stores a successful status check: takes the service's policy (if any) and clears the failure markers. */
    private fun withConfirmedStatus(
        pairing: PocPairing,
        nowMs: Long,
        checkedAtMs: Long,
        status: PairingStatus,
        file: PocStoreFile,
    ): PocStoreFile {
        val grace = GracePolicy.confirmed(pairing.grace, nowMs, bootCount(), checkedAtMs)
        // Callers must only pass a Paired status here; any other status throws a
        // ClassCastException.
        val policy = (status as PairingStatus.Paired).view.policy
        return file.copy(
            pairing = pairing.copy(
                policy = policy ?: pairing.policy,
                grace = grace,
                lastCheckedAtMs = checkedAtMs,
                notFoundSinceMs = 0L,
                upgradeRequired = false,
            ),
        )
    }

    /** Stores a failed status check; a NOT_FOUND keeps the time it was first seen. */
    private fun withFailedStatus(
        pairing: PocPairing,
        nowMs: Long,
        checkedAtMs: Long,
        status: PairingStatus,
        file: PocStoreFile,
    ): PocStoreFile {
        val grace = GracePolicy.tick(pairing.grace, nowMs, bootCount(), checkedAtMs)
        val failed = status as PairingStatus.PairingFailed
        return file.copy(
            pairing = pairing.copy(
                grace = grace,
                notFoundSinceMs = if (failed.why == PairingStatus.FailReason.NOT_FOUND) {
                    // Keeps the earliest NOT_FOUND time across repeated failures; 0 means none has
                    // been seen yet.
                    if (pairing.notFoundSinceMs > 0L) pairing.notFoundSinceMs else checkedAtMs
                } else {
                    0L
                },
                upgradeRequired = failed.why == PairingStatus.FailReason.UPGRADE_REQUIRED,
            ),
        )
    }
}
