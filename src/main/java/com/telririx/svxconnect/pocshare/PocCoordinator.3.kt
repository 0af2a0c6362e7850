package com.telririx.svxconnect.pocshare

import android.app.Application
import android.os.Build
import android.provider.Settings
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted.Companion.Lazily
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.sync.Mutex
import unnamed.Host
import unnamed.PendingImport
import unnamed.PocShareCrypto

internal class PocCoordinator(
    private val app: Application,
    internal val host: Host,
) {
    private val appVersion: String = "2.3.3"
    internal val api = PocShareClient("https://poc-request.example", "2.3.3", "poc")
    internal val store = PocStore(app)
    /**
     * The supervisor keeps one failing child from cancelling the others, and the empty handler
     * discards uncaught exceptions.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineExceptionHandler { _, _ -> })
    private val rng = SecureRandom()

    internal val ops = Mutex()

    private val deviceLabel: String by lazy {
        (Build.MANUFACTURER.orEmpty().replaceFirstChar { it.uppercase() } +
                " " + Build.MODEL.orEmpty()).trim().ifBlank { "phone" }
    }

    private val deviceTag: String by lazy {
        // An empty or unreadable id falls back to the manufacturer and model label. Otherwise only
        // the last four characters are shown, for example "Phone 3F2A".
        androidId().takeIf { it.isNotEmpty() }
            ?.takeLast(4)?.uppercase()?.let { "Phone $it" } ?: deviceLabel
    }

    /**
     * A stored pairing is exposed only after it has been accepted. Until then this reads null.
     */
    val pairing: StateFlow<PocPairing?> = store.state
        .map { st -> st.pairing.takeIf { st.accepted } }
        .stateIn(scope, Lazily, null)
    val lastEnd: StateFlow<LastEnd?> =
        store.state.map { it.lastEnd }.stateIn(scope, Lazily, null)
    val storeDamaged: StateFlow<Boolean> = store.damaged

    private val _loaded = MutableStateFlow(false)
    val loaded: StateFlow<Boolean> = _loaded.asStateFlow()

    /** Live pairing-flow dialog state; never persisted. */
    private val _flow = MutableStateFlow<PocShareDialogState?>(null)
    val flow: StateFlow<PocShareDialogState?> = _flow.asStateFlow()

    private val _suspended = MutableStateFlow(false)
    val suspended: StateFlow<Boolean> = _suspended.asStateFlow()
    private val _clockProblem = MutableStateFlow(false)
    private val _certWarning = MutableStateFlow<String?>(null)
    private val _blocked = MutableStateFlow<String?>(null)
    val blocked: StateFlow<String?> = _blocked.asStateFlow()

    /**
     * Suspension takes precedence over a clock problem, which takes precedence over a certificate
     * warning. The store state is combined only so the value is re-evaluated whenever the store
     * changes.
     */
    private val warning: StateFlow<String?> =
        combine(store.state, _suspended, _clockProblem, _certWarning) { _, suspended, clockProblem, cert ->
            when {
                suspended -> "Sharing is suspended"
                clockProblem -> "Device time looks wrong"
                else -> cert
            }
        }.stateIn(scope, Lazily, null)

    @Volatile internal var pendingImport: PendingImport? = null
    @Volatile internal var resumeAfterSuspend = false
    @Volatile private var attemptJob: Job? = null
    internal val codeDeadlines = ConcurrentHashMap<String, Long>()
    internal val handshakeDeadlines = ConcurrentHashMap<String, Long>()
    internal val connectAfterLoad = AtomicBoolean(false)
    @Volatile internal var connectAfterConfirm = false
    @Volatile private var loggedSettingsRevision = -1L
    @Volatile private var currentSettingsDocLogged = false
    @Volatile private var lastGateTick = 0L
    @Volatile private var lastNetworkKick = 0L
    @Volatile private var seenSettingsRevision = 0L
    @Volatile private var started = false

    /**
     * This always returns false, so callers can write `return abandon(attempt)`. The import is
     * rolled back before the attempt is dropped.
     */
    private suspend fun abandon(attempt: PocAttempt): Boolean {
        rollbackImport(attempt)
        dropAttempt()
        _flow.value = PocShareDialogState.Notice("Pairing failed", "Press OK to try again.", false)
        return false
    }

    private fun androidId(): String =
        runCatching { Settings.Secure.getString(app.contentResolver, "android_id") }.getOrNull() ?: ""

    private suspend fun awaitBundle(attempt: PocAttempt): Boolean {
        // Every input that goes into the comparison code must be present and decode to exactly 32
        // bytes. Otherwise the attempt is rolled back and the user is offered a retry.
        val pairingId = attempt.pairingId ?: return abandon(attempt)
        val pkR = PocShareCrypto.unb64url(attempt.pkR, 32) ?: return abandon(attempt)
        val na = PocShareCrypto.unb64url(attempt.na, 32) ?: return abandon(attempt)
        val phoneNonce = PocShareCrypto.unb64url(attempt.phoneNonce, 32) ?: return abandon(attempt)
        val phoneLabel = attempt.phoneLabel ?: "phone"
        // Short authentication string the user compares with the phone.
        val sas = PocShareCrypto.formatSas(PocShareCrypto.sas(pairingId, pkR, na, phoneNonce))
        _flow.value = PocShareDialogState.ConfirmCode(sas, phoneLabel)
        while (true) {
            // Each status poll is bounded by the handshake deadline stored for this pairing id,
            // while Int.MAX_VALUE places no limit on the number of attempts.
            val outcome = call(Int.MAX_VALUE, handshakeDeadlines[pairingId]) {
                api.status(pairingId, attempt.pocToken)
            }
            val view = step(attempt, outcome) ?: return false
            // If the server echoes a phone nonce other than the one this attempt recorded, the
            // handshake is aborted as a security failure rather than retried.
            if (view.phoneNonce != null && view.phoneNonce != attempt.phoneNonce) {
                return securityAbort(attempt)
            }
            // Only "verifying" keeps polling and "delivered" opens the bundle. Any other or
            // unknown state aborts.
            when (view.state) {
                "verifying" -> Unit
                "delivered" -> return openBundle(attempt, pkR, na, phoneNonce, sas)
                else -> return securityAbort(attempt)
            }
            // The server may request a longer wait through pollAfterMs, but it can never shorten
            // the gap below POLL_MS.
            delay(maxOf(POLL_MS, view.pollAfterMs ?: 0L))
        }
    }

    internal fun bootCount(): Int =
        runCatching { Settings.Global.getInt(app.contentResolver, "boot_count") }.getOrDefault(-1)

    private companion object {
        const val DAY_MS = 86_400_000L
        // 2026-01-01T00:00:00Z
        const val PLAUSIBLE_WALL_MS = 1_767_225_600_000L
        const val POLL_MS = 2000L
        // Retry delays double from 1 s up to a 30 s cap.
        val BACKOFF_MS = longArrayOf(1000L, 2000L, 4000L, 8000L, 16000L, 30000L)
    }
}
