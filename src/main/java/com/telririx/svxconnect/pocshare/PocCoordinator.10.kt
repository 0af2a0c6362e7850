package com.telririx.svxconnect.pocshare

import android.app.Application
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.PairingStates
import unnamed.PendingImport
import unnamed.PocShareHost

// This file holds part of the PocCoordinator class: the attempt state loop and the
// security-abort and pairing-acknowledgement flows.
// Members used here but declared in other parts of the class:
//   companion object { val BACKOFF_MS: LongArray }
//   private suspend fun abandon(attempt: PocAttempt)
//   private suspend fun awaitBundle(attempt: PocAttempt): Boolean
//   private suspend fun bugAbort(attempt: PocAttempt, code: String)
//   private suspend fun call(attempts: Int, deadline: Long? = null, block: () -> PairingOutcome): PairingOutcome
//   private suspend fun createAttempt(replacesPairingId: String?, autoRenewalsLeft: Int, createRetriesLeft: Int): Boolean
//   suspend fun dropAttempt()
//   private suspend fun endAttempt(attempt: PocAttempt, state: String?, endReason: String?)
//   private suspend fun pollOpen(attempt: PocAttempt): Boolean
//   private suspend fun promote(attempt: PocAttempt, policy: PocPolicy?)
//   private suspend fun reveal(attempt: PocAttempt): Boolean
//   suspend fun rollbackImport(attempt: PocAttempt)
internal class PocCoordinator(app: Application, host: PocShareHost) {

    private val store = PocStore(app)
    private val api = PocShareClient()
    private val _flow = MutableStateFlow<PocShareDialogState?>(null)

    @Volatile private var pendingImport: PendingImport? = null

    /** Handshake deadline per pairing id, passed to the `imported` ack call. */
    private val handshakeDeadlines = ConcurrentHashMap<String, Long>()

    private suspend fun runAttempt() {
        while (true) {
            // The loop re-reads the stored attempt each turn, so a phase written by the previous
            // step picks the next handler; no attempt ends the loop.
            val attempt = store.value.attempt ?: return
            val next = when (attempt.phase) {
                "creating" ->
                    createAttempt(attempt.replacesPairingId, attempt.autoRenewalsLeft, attempt.createRetriesLeft)
                "verifying" -> awaitBundle(attempt)
                "importing" -> {
                    // An import was interrupted: roll it back and return to verifying.
                    rollbackImport(attempt); store.update { it.copy(attempt = it.attempt?.copy(phase = "verifying")) }; true
                }
                "imported" -> { sendImportedAck(attempt); false }
                "revealing" -> reveal(attempt)
                "open" -> pollOpen(attempt)
                else -> { dropAttempt(); false }
            }
            // A false result stops the loop, for example after an "imported" ack, which settles
            // the attempt itself.
            if (!next) return
        }
    }

    /**
     * Only codes of 40 or fewer lowercase letters and underscores pass unchanged; anything else,
     * "Not-Found" for example, becomes "error".
     */
    private fun safeCode(code: String): String =
        if (code.length <= 40 && code.all { it in 'a'..'z' || it == '_' }) code else "error"

    /** Deletes the pairing at the service, rolls back whatever this handset imported, cancels
     *  the attempt and tells the user to start again. */
    private suspend fun securityAbort(attempt: PocAttempt): Boolean {
        // Deleting at the service is tried twice, and the rollback and drop go ahead whatever the
        // delete returns.
        attempt.pairingId?.let { call(2) { api.delete(it, attempt.pocToken) } }
        rollbackImport(attempt)
        dropAttempt()
        // Clearing the pending import after the drop keeps a later step from acting on the aborted
        // import.
        pendingImport = null
        _flow.value = PocShareDialogState.ResultStatus(
            "Security check failed",
            "The pairing was cancelled. Start again on the phone and on this handset.",
            import = false,
        )
        return false
    }

    /** Tell the service the import happened. Only a state of `active` reported by the service
     *  promotes the attempt; anything the service does not decide keeps retrying. */
    private suspend fun sendImportedAck(attempt: PocAttempt) {
        // Without a pairing id no ack can be sent, so the attempt is abandoned rather than
        // retried.
        val id = attempt.pairingId ?: run { abandon(attempt); return }
        _flow.value = PocShareDialogState.WorkingStatus("Confirming with the pairing service…", cancelable = false)
        // Int.MAX_VALUE attempts means call keeps retrying; the stored handshake deadline for this
        // pairing is what bounds it, and a missing entry passes null.
        var confirmed = call(Int.MAX_VALUE, handshakeDeadlines[id]) {
            api.ack(id, attempt.pocToken, PocRequests.ack("imported", null))
        }
        while (true) {
            when {
                confirmed is PairingOutcome.Ok && confirmed.view.state == "active" -> {
                    promote(attempt, confirmed.view.policy); return
                }
                // A 409 carrying state "active" means an earlier ack already landed, so it counts
                // as success; the policy comes from a status read, and promote gets null if that
                // read fails.
                confirmed is PairingOutcome.Err && confirmed.http == 409 && confirmed.state == "active" -> {
                    // The pairing is already active: read its status for the policy.
                    val polled = call(2) { api.status(id, attempt.pocToken) }
                    promote(attempt, (polled as? PairingOutcome.Ok)?.view?.policy); return
                }
                confirmed is PairingOutcome.Ok && PairingStates.isEnded(confirmed.view.state) -> {
                    endAttempt(attempt, confirmed.view.state, confirmed.view.endReason); return
                }
                confirmed is PairingOutcome.Err && confirmed.http == 409 && PairingStates.isEnded(confirmed.state) -> {
                    endAttempt(attempt, confirmed.state, null); return
                }
                // The service no longer knows the pairing, so the attempt ends with neither state
                // nor end reason.
                confirmed is PairingOutcome.Err && confirmed.code == "not_found" -> { endAttempt(attempt, null, null); return }
                // Any other 4xx except 429 is treated as a client-side bug; 5xx, 429 and anything
                // that is not an Err fall through to the retry wait.
                confirmed is PairingOutcome.Err && confirmed.http < 500 && confirmed.http != 429 -> {
                    bugAbort(attempt, confirmed.code); return
                }
            }
            // No decisive answer: the dialog says so and the ack is retried every 30 seconds.
            _flow.value = PocShareDialogState.WorkingStatus(
                "Confirming with the pairing service…",
                "The handset has no connection to the pairing service. It keeps trying.",
                false,
            )
            // The wait uses delay, so cancelling the coroutine stops the retry loop here.
            delay(30_000L)
            confirmed = call(Int.MAX_VALUE, handshakeDeadlines[id]) {
                api.ack(id, attempt.pocToken, PocRequests.ack("imported", null))
            }
        }
    }
}
