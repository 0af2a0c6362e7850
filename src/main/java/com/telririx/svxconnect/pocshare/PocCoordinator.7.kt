package com.telririx.svxconnect.pocshare

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Brokered PoC share: the handshake state machine, polling and code renewal.
 *
 * Every network call returns a [PairingOutcome]; this file tells these kinds apart:
 *  - retryable errors → wait and poll again,
 *  - the handshake deadline passing → end the attempt as expired,
 *  - the code deadline passing before a claim → renew the code,
 *  - a definite server answer (terminal state, security abort) → stop and report.
 */
class PocCoordinator internal constructor(
    private val api: PocShareClient,
    private val store: PocStore,
) {
    private val _flow = MutableStateFlow<PocShareDialogState>(PocShareDialogState.Idle)

    /** Per pairing id: when the current code and when the whole handshake expire. */
    private val codeDeadlines = ConcurrentHashMap<String, Long>()
    private val handshakeDeadlines = ConcurrentHashMap<String, Long>()

    // ---- Polling and new-code behavior ---------------------------------------------------

    /**
     * Polls the pairing until the phone has sent its nonce or the attempt ends. Returns true
     * once the attempt is revealing, false when it is gone or was replaced; otherwise the
     * result of the step that ended or renewed it.
     */
    private suspend fun pollOpen(attempt: PocAttempt): Boolean {
        val pairingId = attempt.pairingId ?: return abandon(attempt)
        while (true) {
            val current = store.value.attempt
            // Stops when the attempt was cleared or replaced by one with another pairing id.
            if (current == null || current.pairingId != pairingId) return false
            val codeExpired = !current.claimSeen && deadlinePassed(codeDeadlines, pairingId)
            // Once a claim is seen the code deadline no longer applies, so only the handshake
            // deadline bounds the wait.
            val deadline =
                listOfNotNull(codeDeadlines[pairingId].takeUnless { current.claimSeen },
                    handshakeDeadlines[pairingId]).minOrNull()
            // The attempt cap bounds retries inside call: one try once the code has expired, three
            // when no deadline applies, otherwise retries run until the deadline.
            val cap = when {
                codeExpired -> 1
                deadline == null -> 3
                else -> Int.MAX_VALUE
            }
            val outcome = call(cap, deadline) { api.status(pairingId, current.pocToken) }
            // A retryable error only loops while some deadline exists; with none, the capped
            // call's outcome falls through to step for a definite answer.
            if (isRetryable(outcome) && deadline != null) {
                when {
                    // The handshake deadline is checked first, so an expired handshake ends the
                    // attempt rather than renewing its code.
                    deadlinePassed(handshakeDeadlines, pairingId) ->
                        return endAttempt(current, "expired", null)
                    !current.claimSeen && deadlinePassed(codeDeadlines, pairingId) ->
                        return renewCode(current)
                    else -> { delay(2_000); continue }
                }
            }
            val view = step(current, outcome) ?: return false   // terminal: UI already set
            val polledState = view.state
            // A view without a state aborts the attempt.
            if (polledState == null) {
                val unusableCard = securityAbort(current)
                return unusableCard
            }
            when (polledState) {
                "open" -> {
                    // An open pairing past its code deadline gets a new code instead of showing
                    // the stale one.
                    if (codeExpired) return renewCode(current)
                    _flow.value = PocShareDialogState.CodeEntry(
                        PocShareCrypto.formatCode(current.code ?: ""),
                        codeDeadlines[pairingId])
                }
                "claimed", "phone_nonce" -> {
                    val label = PocShareCrypto.cleanLabel(view.peerLabel ?: "").ifEmpty { "phone" }
                    // The store is written only when the claim flag or label changes.
                    if (!current.claimSeen || current.phoneLabel != label) {
                        store.update { f ->
                            f.copy(attempt = f.attempt?.copy(claimSeen = true, phoneLabel = label))
                        }
                    }
                    _flow.value = PocShareDialogState.PhoneConnected(label)
                    if (polledState == "phone_nonce") {
                        // The phone nonce must decode to 32 bytes; anything else aborts the
                        // attempt.
                        if (PocShareCrypto.unb64url(view.phoneNonce, 32) == null) {
                            return securityAbort(current)
                        }
                        // Record the phone's nonce and move the attempt on to revealing.
                        store.update { f ->
                            f.copy(attempt = f.attempt?.copy(
                                state = "revealing",
                                phoneNonce = view.phoneNonce, phoneLabel = label))
                        }
                        return true
                    }
                }
                else -> return securityAbort(current)   // unknown state: fail safe
            }
            // Waits at least two seconds even if the server asks for a shorter interval or gives
            // none.
            delay(maxOf(2_000L, view.pollAfterMs ?: 0L))
        }
    }
}
