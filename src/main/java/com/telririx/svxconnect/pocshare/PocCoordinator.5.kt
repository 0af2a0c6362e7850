package com.telririx.svxconnect.pocshare

import android.app.Application
import android.os.Build
import android.os.SystemClock
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runInterruptible
import unnamed.DeviceLabels
import unnamed.PocHost
import unnamed.PocShareCrypto

// This excerpt is one part of the PocCoordinator class. It holds the pairing-attempt
// loop with its retry and backoff rules, the attempt drop helper, the deadline check,
// and the device label and tag. The members it uses from other parts are:
//   val BACKOFF_MS: LongArray
//   val appVersion: String
//   fun androidId(): String
//   fun dropAttemptFile(file: PocStoreFile): PocStoreFile
//   fun noteClock(outcome: PairingOutcome)
//   fun noteDeadlines(pairingId: String, view: PairingView)
//   fun now(): Long
//   fun safeCode(code: String?): String
//   fun tooManyAttempts(retryAfterSec: Long?): String
class PocCoordinator(
    app: Application,
    host: PocHost,
) {
    private val rng = SecureRandom()
    private val store = PocPreferences.store(app)
    private val api = PocShareClient(host)

    private val _flow = MutableStateFlow<PocShareDialogState>(PocShareDialogState.Closed)
    private val _clockProblem = MutableStateFlow(false)

    // Code-expiry and handshake deadlines, keyed by pairingId, in elapsed-realtime ms.
    private val codeDeadlines = ConcurrentHashMap<String, Long>()
    private val handshakeDeadlines = ConcurrentHashMap<String, Long>()

    val deviceLabel: String by lazy {
        DeviceLabels.build(Build.MANUFACTURER, Build.MODEL, androidId())
    }

    private val deviceTag: String by lazy {
        "#" + PocShareCrypto.deviceLabelSuffix(androidId())
    }

    /**
     * A pairing with no recorded deadline is treated as not expired.
     */
    private fun deadlinePassed(deadlines: Map<String, Long>, pairingId: String): Boolean {
        val deadline = deadlines[pairingId] ?: return false
        return SystemClock.elapsedRealtime() >= deadline
    }

    /**
     * The pairing id is read before the store update so its deadlines are still removed even if
     * dropping the stored attempt throws.
     */
    private suspend fun dropAttempt() {
        val pid = store.value.attempt?.pairingId
        runCatching { store.update { dropAttemptFile(it) } }
        if (pid != null) {
            codeDeadlines.remove(pid); handshakeDeadlines.remove(pid)
        }
    }

    // ----- creation with retry/backoff -----------------------------------------

    private suspend fun createAttempt(pwd: String, protocolVersion: Int, keyVersion: Int): Boolean {
        var backoffIndex = 0
        // The keyVersion argument doubles as the retry budget, so keyVersion N allows N + 1
        // requests in total; zero or a negative value means a single try.
        var retriesLeft = keyVersion
        while (true) {
            _flow.value = PocShareDialogState.WorkingStatus("Requesting a pairing code…")
            // Fresh keys, nonce and token are made on every try, and the stored attempt is
            // replaced, so a retry never reuses the material of a failed request.
            val keys = PocKeys.generate(rng)
            val attempt = PocAttempt(
                state = "creating",
                skR = PocShareCrypto.b64url(keys.skR),
                pkR = PocShareCrypto.b64url(keys.pkR),
                na = PocShareCrypto.b64url(keys.na),
                pocToken = keys.pocToken,
                startEpochMs = now(),
                protocolVersion = protocolVersion,
                keyVersion = retriesLeft,
                pwd = pwd,
            )
            store.update {
                it.copy(
                    attempt = attempt
                )
            }

            val request = PocCreateRequest.create(keys, deviceLabel, 1, appVersion)
            val outcome = runInterruptible(Dispatchers.IO) { api.create(request) }
            noteClock(outcome)

            when (outcome) {
                is PairingOutcome.Ok -> {
                    val v = outcome.view
                    val pid = v.pairingId
                    // A code is accepted only if normalizing it leaves it unchanged; a code in any
                    // other form counts as an invalid response and ends the loop.
                    val code = v.code?.takeIf {
                        PocShareCrypto.normalizeCode(it) == it
                    }
                    // Success needs a pairing id, a valid code and state "open" together; if any
                    // one is missing, the attempt is dropped.
                    if (pid != null && code != null && v.state == "open") {
                        store.update {
                            it.copy(
                                attempt = it.attempt?.copy(
                                    state = "open",
                                    pairingId = pid,
                                    pairingCode = code,
                                    codeExpiresAt = v.codeExpiresAt,
                                    handshakeExpiresAt = v.handshakeExpiresAt,
                                    policy = v.policy
                                )
                            )
                        }
                        noteDeadlines(pid, v); return true
                    } else {
                        dropAttempt(); _flow.value = PocShareDialogState.ResultStatus(
                            "Pairing failed",
                            "The pairing service sent an invalid response.",
                            false
                        ); return false
                    }
                }
                is PairingOutcome.Err -> {
                    if (outcome.http == 429) {
                        dropAttempt(); _flow.value = PocShareDialogState.ResultStatus(
                            "Too many pairing requests", tooManyAttempts(outcome.retryAfterSec), false
                        ); return false
                    }
                    if (outcome.http == 426 || outcome.code == "unsupported_protocol") {
                        dropAttempt(); _flow.value = PocShareDialogState.ResultStatus(
                            "Update needed", "Update SVXConnect POC on this handset.", false
                        ); return false
                    }
                    // After the 429 and 426 checks, any status below 500 is final; only 5xx errors
                    // and transport failures go on to the retry path below.
                    if (outcome.http < 500) {
                        dropAttempt(); _flow.value = PocShareDialogState.ResultStatus(
                            "Pairing failed",
                            "The pairing service refused the request (${
                                safeCode(
                                    outcome.code
                                )
                            }).",
                            false
                        ); return false
                    }
                }
                is PairingOutcome.Transport -> {}
            }
            // The unreachable message depends on noteClock having flagged a clock problem from
            // this or an earlier outcome.
            if (retriesLeft <= 0) {
                dropAttempt()
                _flow.value = PocShareDialogState.ResultStatus(
                    "Pairing service unreachable", _clockProblem.value.let {
                        if (it) "Set the handset's date and time, then press OK to try again."
                        else "Check that the handset has internet access, then press OK to try again."
                    },
                    false
                )
                return false
            }
            retriesLeft--
            val hintMs = when (outcome) {
                is PairingOutcome.Err -> outcome.retryAfterSec
                is PairingOutcome.Transport -> outcome.retryAfterSec
                else -> null
            }?.coerceAtLeast(0)?.coerceAtMost(60)?.times(1000L) ?: 0L
            // Waits the larger of the backoff step and the server's retry hint; once the index
            // passes the table's end, the last BACKOFF_MS entry is reused for every later retry.
            val delay = maxOf(BACKOFF_MS[minOf(backoffIndex, BACKOFF_MS.size - 1)], hintMs)
            backoffIndex++
            delay(delay)
        }
    }
}
