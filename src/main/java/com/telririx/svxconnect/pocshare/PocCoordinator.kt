/*
 * Runs the handset's side of pairing, in which a phone shares a profile with this device through a
 * pairing service, and then keeps that pairing checked. Durable state (the pairing, the attempt in
 * progress, queued unpairs and the last end notice) lives in PocStore; `store.value` reads it,
 * `store.update` writes it, and read-only StateFlows expose it together with in-memory flags for
 * the UI. `runAttempt` is a state machine keyed on the stored attempt phase: `createAttempt` moves
 * to "open", `pollOpen` to "revealing", `reveal` to "verifying", and `awaitBundle`/`openBundle`
 * wait for the user's choice, after which `accept` runs `importAndAck` through "importing" and
 * "imported" to `promote`. `start` calls `attach` once, which loads the store and launches
 * `tickLoop` and `statusLoop`. Every service call goes through `call` for retry and backoff, and
 * the `ops` mutex serializes changes to the stored pairing.
 */
package com.telririx.svxconnect.pocshare

import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import com.telririx.svxconnect.BuildConfig
import java.security.SecureRandom
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.SharingStarted.Companion.Lazily
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import unnamed.DeviceSettingsHost
import unnamed.GracePolicy
import unnamed.ImportException
import unnamed.PairingStates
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
    /**
     * Sent as the app version in the create request; `createAttempt` is the only place that reads
     * it.
     */
    private val appVersion: String = "2.3.3"
    /**
     * The base URL can be overridden through the system property named by BASE_URL_PROPERTY, and
     * the client falls back to the default otherwise. `isConfigured()` delegates to this client,
     * and `attach` and `startPairing` do nothing more while it reports false.
     */
    internal val api = PocShareClient(System.getProperty(BASE_URL_PROPERTY, "https://poc-request.example"), "2.3.3", "poc")
    /**
     * Every durable read in this class is a `store.value` snapshot and every write is a
     * `store.update` transform. A snapshot can be stale by the time it is written back, so updates
     * copy from the file they receive, not from the snapshot.
     */
    internal val store = PocStore(app)
    /**
     * SupervisorJob keeps a failing child (one pairing attempt, one fire-and-forget grace check)
     * from cancelling the long-running loops. The empty handler swallows exceptions that escape
     * launched coroutines, so they neither crash the process nor surface anywhere.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineExceptionHandler { _, _ -> })
    /**
     * One SecureRandom supplies key material, the staging-name bytes, backoff jitter in `call` and
     * the status cadence jitter.
     */
    private val rng = SecureRandom()

    /**
     * Serializes changes to the stored pairing: `unpair`, the write-back in `checkStatus`, the
     * grace wipe and the settings revision update. A coroutine Mutex is not reentrant, so code
     * that already holds it (such as `wipe` called from `checkStatus`) must not try to lock it
     * again.
     */
    internal val ops = Mutex()

    /**
     * Capitalizes the manufacturer's first letter and joins it to the model; for example "acme"
     * and "X1" become "Acme X1". When both are empty, the trimmed result is blank and becomes
     * "phone". This value goes into the create request as the handset's label.
     */
    val deviceLabel: String by lazy {
        (Build.MANUFACTURER.orEmpty().replaceFirstChar { it.uppercase() } +
                " " + Build.MODEL.orEmpty()).trim().ifBlank { "phone" }
    }

    /**
     * The suffix comes from the secure android id; `androidId()` yields "" when it can't be read,
     * so the tag is still built.
     */
    val deviceTag: String by lazy {
        "#" + PocShareCrypto.deviceLabelSuffix(androidId())
    }

    /**
     * Started Lazily, so it holds null until the first collector arrives and then follows the
     * store for the scope's lifetime. `pairingFlow()` gives the same data as a cold flow with no
     * initial null.
     */
    val pairing: StateFlow<PocPairing?> = store.state
        .map { st -> st.pairing }
        .stateIn(scope, Lazily, null)
    /**
     * Same Lazily sharing as `pairing`; cleared by `dismissEndNotice`, set by `unpair`, `attach`
     * and `wipe`.
     */
    val lastEnd: StateFlow<PocEndNotice?> =
        store.state.map { it.lastEnd }.stateIn(scope, Lazily, null)
    val storeDamaged: StateFlow<Boolean> = store.damaged

    /**
     * Set to true only at the end of `attach`, after the load and profile reconciliation.
     * `connectGate` and `startPairing` treat false as "not ready yet".
     */
    internal val _loaded = MutableStateFlow(false)
    val loaded: StateFlow<Boolean> = _loaded.asStateFlow()

    /** Live pairing-flow dialog state; never persisted. */
    internal val _flow = MutableStateFlow<PocShareDialogState?>(null)
    /**
     * Null means no dialog. `dismissResult` clears only a ResultStatus, and `accept`/`decline` act
     * only while it holds AcceptInvite.
     */
    val flow: StateFlow<PocShareDialogState?> = _flow.asStateFlow()

    /**
     * Set by `enforceGraceIfNeeded` when grace is exceeded but no wipe is allowed. Cleared by
     * `endSuspension`, `unpair` and `wipe`.
     */
    internal val _suspended = MutableStateFlow(false)
    val suspended: StateFlow<Boolean> = _suspended.asStateFlow()
    /**
     * Rewritten by `noteClock` after every service call: true only after a transport failure that
     * points at the clock, or while wall time is implausibly early.
     */
    internal val _clockProblem = MutableStateFlow(false)
    /**
     * Holds the text from `refreshCertWarning`, or null; `wipe` clears it.
     */
    internal val _certWarning = MutableStateFlow<String?>(null)
    /**
     * The last reason `connectGate` returned for refusing a connection. A confirmed status and
     * `endSuspension` clear it.
     */
    internal val _blocked = MutableStateFlow<String?>(null)
    val blocked: StateFlow<String?> = _blocked.asStateFlow()

    /**
     * `store.state` is combined only so the value is recomputed on store changes; its value is
     * ignored. Suspension outranks a clock problem, which outranks the certificate warning.
     */
    val warning: StateFlow<String?> =
        combine(store.state, _suspended, _clockProblem, _certWarning) { _, suspended, clockProblem, cert ->
            when {
                suspended -> "Sharing is suspended"
                clockProblem -> "Device time looks wrong"
                else -> cert
            }
        }.stateIn(scope, Lazily, null)

    /**
     * The validated bundle between `openBundle` and the user's Accept or Decline. It lives only in
     * memory, so after a process restart `accept` finds null and returns without importing.
     */
    @Volatile internal var pendingImport: PendingImport? = null
    /**
     * Records whether the suspension stopped a live connection, so that `endSuspension` reconnects
     * only in that case.
     */
    @Volatile internal var resumeAfterSuspend = false
    /**
     * The single coroutine driving the attempt. `startPairing`, `resume`, `accept` and `decline`
     * check `isActive` so that two drivers never run at once, and `cancelAttempt` cancels and
     * joins it.
     */
    @Volatile private var attemptJob: Job? = null
    /**
     * Maps a pairing id to the SystemClock.elapsedRealtime instant at which its code expires,
     * filled by `noteDeadlines`. It is in-memory only; after a restart there is no entry until a
     * fresh server view arrives, and `deadlinePassed` then reports false.
     */
    internal val codeDeadlines = ConcurrentHashMap<String, Long>()
    /**
     * Same as `codeDeadlines`, but for the whole handshake. `call` uses it to bound retries, and
     * `timeoutOrUnreachable` and `pollOpen` use it to expire the attempt.
     */
    internal val handshakeDeadlines = ConcurrentHashMap<String, Long>()
    /**
     * Remembers a connect tap made before the store loaded. Both `attach` and `connectGate`
     * consume it with getAndSet, so exactly one of them reconnects.
     */
    internal val connectAfterLoad = AtomicBoolean(false)
    /**
     * Set when `connectGate` refuses because the pairing can't be verified; the next Active result
     * in `checkStatus` clears it and reconnects.
     */
    @Volatile internal var connectAfterConfirm = false
    /**
     * Remembers the last settings revision `checkStatus` saw, so a repeated revision is not
     * handled twice.
     */
    @Volatile private var loggedSettingsRevision = -1L
    @Volatile private var currentSettingsDocLogged = false
    /**
     * Elapsed-realtime instant of the last grace check launched from `connectGate`; 0 means none
     * yet, which lets the first gate call check at once.
     */
    @Volatile private var lastGateTick = 0L
    /**
     * Elapsed-realtime instant of the last maintenance run started by the network callback; used
     * for the 10-second throttle.
     */
    @Volatile private var lastNetworkKick = 0L
    /**
     * The settings revision most recently announced by an Active status; `settingsSync` fetches
     * only when it is greater than the applied revision.
     */
    @Volatile private var seenSettingsRevision = 0L
    /**
     * Guarded by `synchronized(this)` in `start`, so `attach` and the network callback
     * registration happen only once per instance.
     */
    @Volatile private var started = false
    private val _statusMessage = MutableStateFlow<String?>(null)
    val statusMessage: StateFlow<String?> = _statusMessage

    /** The most pressing pairing problem for the user, falling back to the status message. */
    val pairingNotice: StateFlow<String?> =
        combine(store.state, _suspended, _clockProblem, _statusMessage) { file, unverified, clockInvalid, message ->
            val pairing = file.pairing
            // Order matters: a clock problem is reported even with no pairing, and with no pairing
            // every other notice is skipped. Among the rest, a failed verification outranks an
            // upgrade, which outranks a long NOT_FOUND.
            when {
                clockInvalid -> "Set the handset's date and time: the pairing service can't be reached with the current date."
                pairing == null -> null
                unverified -> "Can't verify the pairing. Connect the handset to the internet."
                pairing.upgradeRequired -> "Update the handset app."
                // A NOT_FOUND is reported only after it has persisted for more than
                // NOT_FOUND_GRACE_MS. For example, first seen 25 hours ago it shows; first seen 23
                // hours ago the status message shows instead. `withFailedStatus` keeps the
                // first-seen time across repeated failures.
                pairing.notFoundSinceMs > 0L &&
                    System.currentTimeMillis() - pairing.notFoundSinceMs > NOT_FOUND_GRACE_MS ->
                    "The pairing service doesn't know this handset. Re-pair if this continues."
                else -> message
            }
        }.stateIn(scope, SharingStarted.WhileSubscribed(5000), null)

    private companion object {
        /** System property that points the pairing service at another base URL (tests: the loopback stub). */
        const val BASE_URL_PROPERTY = "svxconnect.pocshare.baseUrl"
        const val TAG = "PocCoordinator"
        const val DAY_MS = 86_400_000L
        // 2026-01-01T00:00:00Z
        const val PLAUSIBLE_WALL_MS = 1_767_225_600_000L
        // Minimum gap between status polls in `awaitBundle`; the server's pollAfterMs can only
        // lengthen it.
        const val POLL_MS = 2000L
        // ---- Backoff: BACKOFF_MS steps with ±20% jitter; a server retry-after is capped at 600s ----
        val BACKOFF_MS = longArrayOf(2_000, 5_000, 15_000, 45_000, 120_000)
        // A queuedAtMs below this is treated as stamped without a usable wall clock;
        // `processQueue` restamps such entries and does not age them.
        private const val MIN_SANE_EPOCH_MS = 1_767_225_600_000L
        // A queued unpair stamped with a sane time is dropped after 180 days, whether or not it
        // was delivered.
        private const val PENDING_UNPAIR_TTL_MS = 180L * 86_400_000L
        private const val NOT_FOUND_GRACE_MS = 24 * 60 * 60 * 1000L  // not-found shorter than this is not reported

        // The service calls that PocTask labels 1-4 run (R8 lifted these call bodies out of
        // checkStatus, processQueue, createAttempt and settingsSync).
        @JvmStatic fun checkStatusAttempt(c: PocCoordinator, pairing: PocPairing): PairingOutcome = c.fetchStatus(pairing)
        // Only the reason "replaced" is forwarded to the service; any other queued reason is sent
        // as null.
        @JvmStatic fun processQueue2(c: PocCoordinator, item: PocPendingUnpair): PairingOutcome =
            c.api.deleteWithReason(item.pairingId, item.pocToken, if (item.reason == "replaced") "replaced" else null)
        @JvmStatic fun createAttemptStatus(c: PocCoordinator, request: String): PairingOutcome = c.api.create(request)
        // Reads the pairing from the holder at call time, so it uses whichever pairing the holder
        // points to when the request runs.
        @JvmStatic fun settingsSyncStatus(c: PocCoordinator, p: kotlin.jvm.internal.Ref.ObjectRef<PocPairing>): PairingOutcome =
            c.api.getSettings(p.element.pairingId, p.element.pocToken)
    }

    /**
     * Pairing aus dem persistierten Stand als Flow.
     */
    fun pairingFlow(): Flow<PocPairing?> = store.state
        .map { it.pairing }
        .distinctUntilChanged()

    /**
     * Letzte Ende-Meldung des Peers aus dem persistierten Stand als Flow.
     */
    fun lastEndFlow(): Flow<PocEndNotice?> = store.state
        .map { it.lastEnd }
        .distinctUntilChanged()

    /**
     * Bricht den laufenden Attempt ab. Ist der Import schon angelaufen, wird
     * er zurueckgenommen und das Unpair fuer spaeter vorgemerkt; sonst wird
     * das Pairing direkt geloescht und der Attempt verworfen.
     */
    fun cancelAttempt() {
        // The job is captured before launching, so the cancel targets the attempt that was running
        // when the user cancelled, not one started afterwards.
        val running = attemptJob
        scope.launch {
            // Cancel-then-join lets the attempt coroutine stop before this code reads and rewrites
            // the stored attempt; without the join, both could write the attempt at once.
            running?.cancel()
            running?.join()
            // With no stored attempt there is nothing to undo; only the dialog is closed.
            val attempt = store.value.attempt
            if (attempt == null) {
                _flow.value = null
                return@launch
            }
            // Cleared first so that an Accept arriving during the cleanup finds nothing to import.
            pendingImport = null
            val pairingId = attempt.pairingId
            // In "importing" or "imported", profile data may already exist on the handset and the
            // service may already have the ack. Instead of a single delete, the unpair is queued
            // so `processQueue` keeps retrying it until it is delivered or ages out.
            if (pairingId != null && (attempt.phase == "importing" || attempt.phase == "imported")) {
                rollbackImport(attempt)
                store.update {
                    it.copy(
                        attempt = null,
                        pendingUnpairs = it.pendingUnpairs +
                            PocPendingUnpair(pairingId, attempt.pocToken, "poc", now()),
                    )
                }
                // This branch does not go through `dropAttempt`, so the deadlines for the pairing
                // are removed here by hand.
                codeDeadlines.remove(pairingId)
                handshakeDeadlines.remove(pairingId)
                _flow.value = null
                processQueue()
                return@launch
            }
            if (pairingId != null) {
                // Earlier phases: a direct delete with at most one retry. Its outcome is ignored,
                // and local cleanup goes ahead either way.
                call(2) { api.delete(pairingId, attempt.pocToken) }
            }
            // `rollbackImport` returns at once when the attempt has no profileId, so earlier
            // phases lose nothing here.
            rollbackImport(attempt)
            dropAttempt()
            _flow.value = null
        }
    }

    /** Uhr fuer die PoC-Berechnungen; im Debug-Build mit simuliertem Uhrversatz. */
    fun now(): Long {
        // Wall time, shifted by the developer clock offset only in debug builds. Timestamps stored
        // in the file use this value; all deadlines use elapsedRealtime instead.
        val offset = PocDevFlags.clockOffsetMs
        return if (BuildConfig.DEBUG && offset != 0L) System.currentTimeMillis() + offset
        else System.currentTimeMillis()
    }

    // ---- lifecycle ----------------------------------------------------------------------

    /** Loads the store, finishes an interrupted unpair, reconciles the paired profile and, if
     *  configured, resumes the attempt and starts the loops. */
    fun attach() {
        scope.launch {
            // A failed load is swallowed, and attach carries on with whatever `store.value` holds.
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
                            it.copy(pairing = null, lastEnd = PocEndNotice("unpaired", "poc", now()))
                        }
                    }
                }
            }
            // This reads the store again, because the block above may have just cleared the
            // pairing. Each host call is wrapped separately, so a failure in one neither skips the
            // other nor stops attach.
            store.value.pairing?.let { pairing ->
                runCatching {
                    host.promoteAndKeepOnly(pairing.profileId, store.value.attempt?.profileId)
                }
                runCatching { host.profileProblem(pairing.profileId) }
            }
            // Set only after reconciliation, so `connectGate` never judges the pre-reconcile
            // state.
            _loaded.value = true
            // Pairs with `connectGate`: whichever side wins the getAndSet reconnects, and the
            // other sees false.
            if (connectAfterLoad.getAndSet(false)) {
                host.reconnect(true)
            }
            // With no configured service, there is no attempt to resume and no loop to run.
            if (!isConfigured()) return@launch
            resumeAttempt()
            // The loops are children of this launch on the supervisor scope; each one rethrows
            // cancellation and swallows other failures per round.
            launch { tickLoop() }
            launch { statusLoop() }
        }
    }

    fun dismissEndNotice() {
        scope.launch {
            runCatching {
                store.update { it.copy(lastEnd = null) }
            }
        }
    }

    /** Stops the connection, queues the unpair for the service, drops the profile and the pairing,
     *  then processes the queue. */
    fun unpair() {
        scope.launch {
            ops.withLock {
                // No pairing means nothing to unpair, and `processQueue` below still runs for any
                // older entries.
                val pairing = store.value.pairing ?: return@withLock
                // Order: stop, queue, delete, clear. The queue entry is written before the profile
                // is deleted, which lets `attach` recognise and finish an unpair that was
                // interrupted after that point.
                host.stopConnection()
                store.update {
                    it.copy(
                        pendingUnpairs = it.pendingUnpairs +
                            PocPendingUnpair(pairing.pairingId, pairing.pocToken, "poc", now())
                    )
                }
                host.deleteProfileData(pairing.profileId)
                store.update {
                    it.copy(pairing = null, lastEnd = PocEndNotice("unpaired", "poc", now()))
                }
                // Without a pairing, a grace suspension no longer applies.
                _suspended.value = false
            }
            // Runs outside `ops`, because it makes network calls and does not change the pairing.
            processQueue()
        }
    }

    fun requestSettingsSync() {
        scope.launch {
            try {
                // Failures are dropped, and the next `statusLoop` pass tries again; cancellation
                // is rethrown so the scope can stop.
                settingsSync()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
            }
        }
    }
    private suspend fun abandon(attempt: PocAttempt): Boolean {
        // Used when the stored attempt can't be decoded or lacks its pairing id. The service is
        // not contacted; only local state is undone. Always returns false, which stops
        // `runAttempt`.
        rollbackImport(attempt)
        dropAttempt()
        _flow.value = PocShareDialogState.ResultStatus("Pairing failed", "Press OK to try again.", false)
        return false
    }

    /**
     * Returns "" when the secure setting is missing or can't be read.
     */
    private fun androidId(): String =
        runCatching { Settings.Secure.getString(app.contentResolver, "android_id") }.getOrNull() ?: ""

    private suspend fun awaitBundle(attempt: PocAttempt): Boolean {
        // Every stored key and nonce must decode to exactly 32 bytes; any mismatch abandons the
        // attempt.
        val pairingId = attempt.pairingId ?: return abandon(attempt)
        val pkR = PocShareCrypto.unb64url(attempt.pkR, 32) ?: return abandon(attempt)
        val na = PocShareCrypto.unb64url(attempt.na, 32) ?: return abandon(attempt)
        val phoneNonce = PocShareCrypto.unb64url(attempt.phoneNonce, 32) ?: return abandon(attempt)
        val phoneLabel = attempt.phoneLabel ?: "phone"
        // Short authentication string the user compares with the phone.
        val sas = PocShareCrypto.formatSas(PocShareCrypto.sas(pairingId, pkR, na, phoneNonce))
        _flow.value = PocShareDialogState.VerifyCode(sas, phoneLabel)
        while (true) {
            // Retries are bounded only by the handshake deadline; when none is known, retryable
            // answers are retried without limit.
            val outcome = call(Int.MAX_VALUE, handshakeDeadlines[pairingId]) {
                api.status(pairingId, attempt.pocToken)
            }
            val view = step(attempt, outcome) ?: return false
            // The phone nonce was fixed in `pollOpen`; a different one now means the handshake
            // changed under us, so the pairing is deleted.
            if (view.phoneNonce != null && view.phoneNonce != attempt.phoneNonce) {
                return securityAbort(attempt)
            }
            // Ended states were already handled in `step`; any state other than these two is
            // unexpected at this phase.
            when (view.state) {
                "verifying" -> Unit
                "delivered" -> return openBundle(attempt, pkR, na, phoneNonce, sas)
                else -> return securityAbort(attempt)
            }
            // Waits at least POLL_MS; the server's pollAfterMs can only make the wait longer.
            delay(maxOf(POLL_MS, view.pollAfterMs ?: 0L))
        }
    }

    internal fun bootCount(): Int =
        runCatching { Settings.Global.getInt(app.contentResolver, "boot_count") }.getOrDefault(-1)


    private suspend fun call(
        maxAttempts: Int,
        deadlineMs: Long? = null,
        block: () -> PairingOutcome,
    ): PairingOutcome {
        // Counts the calls made so far; the call about to run is number attempt + 1.
        var attempt = 0
        while (true) {
            // `runInterruptible` runs the blocking call on the IO pool and interrupts it if the
            // coroutine is cancelled.
            val last = runInterruptible(Dispatchers.IO) { block() }
            // Every outcome, including intermediate ones, updates the clock flag.
            noteClock(last)
            attempt++
            if (!isRetryable(last) || attempt >= maxAttempts) return last
            // Example: after the first call the base is 2000, so the sleep is 1600..2400 ms; with
            // maxAttempts 2, the second call is returned whatever it says.
            val base = BACKOFF_MS[(attempt - 1).coerceAtMost(BACKOFF_MS.size - 1)]
            val delayMs = run {
                val j = base * (0.8 + rng.nextDouble() * 0.4)
                val retryAfter = when (last) {
                    is PairingOutcome.Err -> last.retryAfterSec
                    is PairingOutcome.Transport -> last.retryAfterSec
                    else -> null
                }
                // A server retry-after overrides the jittered step only when it is longer. It is
                // capped at 600 s, so a retry-after of 900 waits 600000 ms.
                maxOf(j.toLong(), retryAfter?.coerceAtMost(600)?.times(1000) ?: 0)
            }
            // Rather than sleep past the deadline, it returns the last outcome and lets the caller
            // decide (expire, renew or show unreachable). Deadlines use elapsedRealtime, so
            // changes to the wall clock do not move them.
            if (deadlineMs != null && SystemClock.elapsedRealtime() + delayMs > deadlineMs) return last
            delay(delayMs)
        }
    }

    /** Withdraws the pairing at the service (if one exists), rolls back the local import and reports the failure. */
    private suspend fun bugAbort(attempt: PocAttempt, code: String): Boolean {
        safeCode(code)
        val pairingId = attempt.pairingId
        if (pairingId != null) {
            // Best-effort delete with at most one retry; the result is ignored.
            call(2) { api.delete(pairingId, attempt.pocToken) }
        }
        rollbackImport(attempt)
        dropAttempt()
        pendingImport = null
        // The code is passed through `safeCode`, so only short lowercase codes reach the dialog.
        _flow.value = PocShareDialogState.ResultStatus(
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
        // Passes elapsedRealtime, boot count and the check's wall time to `GracePolicy.confirmed`.
        // The stored policy is kept when the answer carries none.
        val grace = GracePolicy.confirmed(pairing.grace, nowMs, bootCount(), checkedAtMs)
        // The cast holds because `checkStatus` calls this only for PairingStatus.Active.
        val policy = (status as PairingStatus.Active).view.policy
        return file.copy(
            pairing = pairing.copy(
                policy = policy ?: pairing.policy,
                grace = grace,
                lastConfirmedAtMs = checkedAtMs,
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
        // The grace clocks advance on a failed check just as in `graceTick`; the cast relies on
        // `checkStatus` passing only PairingFailed.
        val grace = GracePolicy.tick(pairing.grace, nowMs, bootCount(), checkedAtMs)
        val failed = status as PairingStatus.PairingFailed
        return file.copy(
            pairing = pairing.copy(
                grace = grace,
                notFoundSinceMs = if (failed.why == PairingStatus.FailureReason.NOT_FOUND) {
                    // Keeps the first time NOT_FOUND was seen, so `pairingNotice` measures from
                    // there; any other failure resets it to 0.
                    if (pairing.notFoundSinceMs > 0L) pairing.notFoundSinceMs else checkedAtMs
                } else {
                    0L
                },
                upgradeRequired = failed.why == PairingStatus.FailureReason.UPGRADE_REQUIRED,
            ),
        )
    }
    private fun deadlinePassed(deadlines: Map<String, Long>, pairingId: String): Boolean {
        // An unknown deadline never counts as passed, so an attempt without one can't expire
        // through this check.
        val deadline = deadlines[pairingId] ?: return false
        return SystemClock.elapsedRealtime() >= deadline
    }

    private suspend fun dropAttempt() {
        // The pairing id is read before the attempt is cleared, so its deadlines can be removed
        // afterwards.
        val pid = store.value.attempt?.pairingId
        // A failed store write is swallowed, and the deadlines are still removed.
        runCatching { store.update { dropAttemptFile(it) } }
        if (pid != null) {
            codeDeadlines.remove(pid); handshakeDeadlines.remove(pid)
        }
    }

    // ----- creation with retry/backoff -----------------------------------------

    private suspend fun createAttempt(replacesPairingId: String?, autoRenewalsLeft: Int, createRetriesLeft: Int): Boolean {
        // Indexes BACKOFF_MS for this loop's own retries, with no jitter, unlike `call`.
        var backoffIndex = 0
        // The createRetriesLeft argument is the retry budget, so createRetriesLeft N allows N + 1
        // requests in total; zero or a negative value means a single try.
        var retriesLeft = createRetriesLeft
        while (true) {
            _flow.value = PocShareDialogState.WorkingStatus("Requesting a pairing code…")
            // Each request gets fresh keys and a fresh token, so a retried create never reuses
            // material from a request that may have reached the service.
            val keys = PocKeys.generate(rng)
            val attempt = PocAttempt(
                phase = "creating",
                skR = PocShareCrypto.b64url(keys.skR),
                pkR = PocShareCrypto.b64url(keys.pkR),
                na = PocShareCrypto.b64url(keys.na),
                pocToken = keys.pocToken,
                startedAtMs = now(),
                autoRenewalsLeft = autoRenewalsLeft,
                createRetriesLeft = retriesLeft,
                replacesPairingId = replacesPairingId,
            )
            // The attempt is stored in "creating" before the request, so a restart finds it;
            // `resumeAttempt` then drops it and creates anew.
            store.update {
                it.copy(
                    attempt = attempt
                )
            }

            val request = PocRequests.INSTANCE.create(keys, deviceLabel, 1, appVersion)
            // A single request, not sent through `call`; the retry decision is made below.
            val outcome = runInterruptible(Dispatchers.IO) { api.create(request) }
            noteClock(outcome)

            when (outcome) {
                is PairingOutcome.Ok -> {
                    val v = outcome.view
                    val pid = v.pairingId
                    // Takes the code only if it is already in normalized form; any other form
                    // counts as an invalid response.
                    val code = v.code?.takeIf {
                        PocShareCrypto.normalizeCode(it) == it
                    }
                    // A usable answer needs an id, a valid code and the "open" state; anything
                    // else drops the attempt.
                    if (pid != null && code != null && v.state == "open") {
                        store.update {
                            it.copy(
                                attempt = it.attempt?.copy(
                                    phase = "open",
                                    pairingId = pid,
                                    code = code,
                                    codeExpiresAt = v.codeExpiresAt,
                                    handshakeExpiresAt = v.handshakeExpiresAt,
                                    policy = v.policy
                                )
                            )
                        }
                        // Deadlines are recorded before returning true, so that `runAttempt`
                        // continues into `pollOpen` with them in place.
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
                    // A 429 is final here, with no retry; the message rounds the retry-after up to
                    // minutes.
                    if (outcome.http == 429) {
                        dropAttempt(); _flow.value = PocShareDialogState.ResultStatus(
                            "Too many pairing requests", tooManyAttempts(outcome.retryAfterSec), false
                        ); return false
                    }
                    // Checked before the generic 4xx branch, so a protocol mismatch asks for an
                    // update instead of showing a raw code.
                    if (outcome.http == 426 || outcome.code == "unsupported_protocol") {
                        dropAttempt(); _flow.value = PocShareDialogState.ResultStatus(
                            "Update needed", "Update SVXConnect POC on this handset.", false
                        ); return false
                    }
                    // Any other 4xx is final; 5xx falls through to the retry path below, and so
                    // does a Transport failure.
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
            // With a budget of 3 the loop sends up to 4 requests; a budget of 0 or less sends
            // exactly one.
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
            // Consumes one retry. The retry-after hint is capped at 60 s here, against 600 s in
            // `call`; for example a retry-after of 120 with backoffIndex 0 sleeps max(2000, 60000)
            // = 60000 ms.
            retriesLeft--
            val hintMs = when (outcome) {
                is PairingOutcome.Err -> outcome.retryAfterSec
                is PairingOutcome.Transport -> outcome.retryAfterSec
                else -> null
            }?.coerceAtLeast(0)?.coerceAtMost(60)?.times(1000L) ?: 0L
            // Later retries step through 2000, 5000, 15000, … and stay at the last entry.
            val delay = maxOf(BACKOFF_MS[minOf(backoffIndex, BACKOFF_MS.size - 1)], hintMs)
            backoffIndex++
            delay(delay)
        }
    }

    /**
     * Ends the in-flight attempt: rolls back the import, drops the attempt and
     * shows why the pairing ended. Always returns false.
     */
    private suspend fun endAttempt(attempt: PocAttempt, reason: String?, endedBy: String?): Boolean {
        // The dialog text depends on the reason: null means the service no longer knows the
        // pairing, and unknown reasons get the generic "new code" text.
        rollbackImport(attempt)
        dropAttempt()
        pendingImport = null
        _flow.value = when (reason) {
            "cancelled" -> PocShareDialogState.ResultStatus(
                "Pairing cancelled",
                if (endedBy == "phone") "Cancelled on the phone." else "The pairing was cancelled.",
                false,
            )
            "rejected" -> PocShareDialogState.ResultStatus("Pairing ended", "The profile was not accepted.", false)
            "expired" -> PocShareDialogState.ResultStatus("Took too long", "Press OK for a new code.", false)
            null -> PocShareDialogState.ResultStatus(
                "Pairing ended",
                "The pairing service no longer knows this pairing. Press OK for a new code.",
                false,
            )
            else -> PocShareDialogState.ResultStatus("Pairing ended", "Press OK for a new code.", false)
        }
        return false
    }

    /** Lifts the suspension and reconnects if the suspension had stopped the connection. */
    private fun endSuspension() {
        // Does nothing unless suspended, so it is cheap to call on every confirmed status.
        if (_suspended.value) {
            _suspended.value = false
            _blocked.value = null
            // Reconnects only if the suspension is what stopped a connection; otherwise the user's
            // disconnected state is kept.
            if (resumeAfterSuspend) {
                resumeAfterSuspend = false
                host.reconnect(false)
            }
        }
    }

    /** Enforces the grace policy: wipes or suspends once the grace is exceeded. */
    internal suspend fun enforceGraceIfNeeded() {
        // Back within grace (for example after a confirmed status), so any suspension is lifted.
        val p = store.value.pairing ?: return
        if (!GracePolicy.exceeded(p.grace, p.policy)) {
            endSuspension()
            return
        }
        // Past the grace line: one last live check before acting.
        val status = checkStatus(1)
        if (status is PairingStatus.Active) return
        // Re-read, because `checkStatus` may have wiped the pairing or updated its grace.
        val latest = store.value.pairing ?: return
        if (!GracePolicy.exceeded(latest.grace, latest.policy)) return
        // A wipe needs the policy flag and a clock not marked suspect; otherwise the handset is
        // only suspended.
        if (latest.policy.wipeWhenGraceExceeded && overGraceLimit(latest)) {
            // Locked by hand rather than with withLock, so the early returns inside still pass
            // through the finally that unlocks.
            ops.lock()
            try {
                // Re-read under the lock: only wipe the same pairing, still over the limit.
                val fresh = store.value.pairing ?: return
                if (fresh.pairingId != latest.pairingId || !overGraceLimit(fresh)) return
                wipe(fresh, "grace", null)
            } finally {
                ops.unlock()
            }
        } else if (!_suspended.value) {
            // Entered once per suspension. `wasConnected` is read before stopping, because only
            // then does it reflect the user's live connection.
            _suspended.value = true
            val wasConnected = host.connectedProfileId() != null
            resumeAfterSuspend = wasConnected
            host.stopConnection(false)
            // The suspension may have ended while stopping; reconnect if it did.
            if (!_suspended.value && wasConnected) host.reconnect(false)
        }
    }

    /** Advances the stored grace clocks; a failure is ignored. */
    private suspend fun graceTick() {
        // A failed store write is ignored; the next tick retries.
        runCatching {
            store.update { s ->
                val p = s.pairing ?: return@update s
                // Passes the same clock set as `checkStatus`: elapsedRealtime, boot count and wall
                // time.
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
            // Only Exception is mapped to the dialog; cancellation and Errors propagate.
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            _flow.value = PocShareDialogState.ResultStatus(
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
        // A null attempt means it was cancelled after the user pressed Accept, so the import is
        // skipped.
        if (store.value.attempt == null) {
            _flow.value = null
            return
        }
        _flow.value = PocShareDialogState.WorkingStatus(text = "Storing the profile…", cancellable = false)
        // Nine random bytes base64url-encode to 12 characters, giving a staging name that is hard
        // to guess.
        val bytes = ByteArray(9)
        rng.nextBytes(bytes)
        val stagingName = "p_poc_" + PocShareCrypto.b64url(bytes)
        // Phase "importing" and the staging name are stored before anything is written, so if the
        // process dies during staging, `runAttempt` can roll back exactly this profile.
        store.update { s ->
            s.copy(
                attempt = s.attempt?.copy(
                    phase = "importing",
                    profileId = stagingName,
                    importedName = pending.profile.displayName,
                    importedCallsign = pending.profile.callsign,
                ),
            )
        }
        val marked = store.value.attempt ?: return
        val profile = try {
            // An ImportException discards the staged files and rejects with its reason; other
            // exceptions propagate to the handler in `accept`.
            BundleImporter.INSTANCE.stage(app, pending, stagingName)
        } catch (e: ImportException) {
            BundleImporter.INSTANCE.discard(app, stagingName)
            pendingImport = null
            reject(marked, e.reason)
            return
        }
        try {
            // If the host can't add the profile, the staging is undone and the service is told
            // "import_failed".
            host.addInactiveProfile(profile)
        } catch (e: Exception) {
            BundleImporter.INSTANCE.discard(app, stagingName)
            pendingImport = null
            reject(marked, "import_failed")
            return
        }
        pendingImport = null
        // "imported" is recorded only after the host holds the profile, so a restart in this phase
        // resends the ack instead of importing again.
        store.update { s -> s.copy(attempt = s.attempt?.copy(phase = "imported")) }
        val recorded = store.value.attempt ?: return
        sendImportedAck(recorded)
    }
    // ---- Polling and new-code behavior ---------------------------------------------------

    /**
     * Polls the pairing until the phone has sent its nonce or the attempt ends. Returns true
     * once the attempt is revealing, false when it is gone or was replaced; otherwise the
     * result of the step that ended or renewed it.
     */
    private suspend fun pollOpen(attempt: PocAttempt): Boolean {
        // The loop runs once per poll and re-reads the stored attempt each time, so a cancel or a
        // renewal stops this loop.
        val pairingId = attempt.pairingId ?: return abandon(attempt)
        while (true) {
            val current = store.value.attempt
            // The attempt was dropped or replaced by a renewal, so this loop is stale.
            if (current == null || current.pairingId != pairingId) return false
            // Code expiry matters only before the phone has claimed the code.
            val codeExpired = !current.claimSeen && deadlinePassed(codeDeadlines, pairingId)
            // Bounds retries by the earlier of the code deadline (only while unclaimed) and the
            // handshake deadline.
            val deadline =
                listOfNotNull(codeDeadlines[pairingId].takeUnless { current.claimSeen },
                    handshakeDeadlines[pairingId]).minOrNull()
            // An expired code allows a single call; with no known deadline, at most 3 calls;
            // otherwise calls repeat until the deadline cuts them off.
            val cap = when {
                codeExpired -> 1
                deadline == null -> 3
                else -> Int.MAX_VALUE
            }
            val outcome = call(cap, deadline) { api.status(pairingId, current.pocToken) }
            // `call` gave up near a deadline. A passed handshake expires the attempt, a passed
            // code renews it, and otherwise it waits 2 s and polls again.
            if (isRetryable(outcome) && deadline != null) {
                when {
                    deadlinePassed(handshakeDeadlines, pairingId) ->
                        return endAttempt(current, "expired", null)
                    !current.claimSeen && deadlinePassed(codeDeadlines, pairingId) ->
                        return renewCode(current)
                    else -> { delay(2_000); continue }
                }
            }
            // `step` has already ended the attempt or shown the unreachable dialog when it returns
            // null.
            val view = step(current, outcome) ?: return false   // terminal: UI already set
            val polledState = view.state
            // A view with no state is treated as a protocol breach.
            if (polledState == null) {
                val unusableCard = securityAbort(current)
                return unusableCard
            }
            when (polledState) {
                "open" -> {
                    // The service still shows the code as open after our deadline, so a fresh code
                    // is requested.
                    if (codeExpired) return renewCode(current)
                    _flow.value = PocShareDialogState.CodeEntry(
                        PocShareCrypto.formatCode(current.code ?: ""),
                        codeDeadlines[pairingId])
                }
                "claimed", "phone_nonce" -> {
                    // The phone's label is cleaned; an empty result falls back to "phone".
                    val label = PocShareCrypto.cleanLabel(view.peerLabel ?: "").ifEmpty { "phone" }
                    // Writes only when the claim or the label changed, to avoid rewriting the
                    // store on every poll.
                    if (!current.claimSeen || current.phoneLabel != label) {
                        store.update { f ->
                            f.copy(attempt = f.attempt?.copy(claimSeen = true, phoneLabel = label))
                        }
                    }
                    _flow.value = PocShareDialogState.PhoneConnected(label)
                    if (polledState == "phone_nonce") {
                        // The phone nonce must decode to 32 bytes before it is stored.
                        if (PocShareCrypto.unb64url(view.phoneNonce, 32) == null) {
                            return securityAbort(current)
                        }
                        // Record the phone's nonce and move the attempt on to revealing.
                        store.update { f ->
                            f.copy(attempt = f.attempt?.copy(
                                phase = "revealing",
                                phoneNonce = view.phoneNonce, phoneLabel = label))
                        }
                        // True makes `runAttempt` go on with "revealing" in `reveal`.
                        return true
                    }
                }
                else -> return securityAbort(current)   // unknown state: fail safe
            }
            // Same polling floor as POLL_MS, and the server can stretch it.
            delay(maxOf(2_000L, view.pollAfterMs ?: 0L))
        }
    }
    private fun resume() {
        // A driver is already running; a second one would race it on the stored attempt.
        if (attemptJob?.isActive == true) return
        attemptJob = scope.launch {
            try {
                // Continues from whatever phase is stored; `_flow` shows an error only for
                // unexpected exceptions.
                runAttempt()
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                _flow.value = PocShareDialogState.ResultStatus("Pairing failed", "Something went wrong on this handset. Press OK to try again.", false)
            }
        }
    }

    private suspend fun reject(attempt: PocAttempt, reason: String): Boolean {
        // The rejection is reported to the service before local cleanup, since `rollbackImport`
        // and `dropAttempt` would lose the token.
        val pairingId = attempt.pairingId ?: return abandon(attempt)
        val deadline = handshakeDeadlines[pairingId]
        // Up to 4 tries within the handshake deadline; the outcome is ignored, and cleanup runs
        // either way.
        call(4, deadline) {
            api.ack(pairingId, attempt.pocToken, PocRequests.INSTANCE.ack("rejected", reason))
        }
        // Report the rejection upstream, then clean up locally.
        rollbackImport(attempt)
        dropAttempt()
        // Version and auth-mode reasons ask for an update; unknown reasons are shown as a failed
        // security check.
        when (reason) {
            "import_failed" -> _flow.value = PocShareDialogState.ResultStatus("Could not store the profile", "Press OK to try again.", false)
            "bundle_version_unsupported", "auth_mode_unsupported" -> _flow.value = PocShareDialogState.ResultStatus("Update needed", "This profile needs a newer SVXConnect POC. Update the handset app.", false)
            "user_declined" -> _flow.value = PocShareDialogState.ResultStatus("Declined", "The profile was not stored.", false)
            else -> _flow.value = PocShareDialogState.ResultStatus("Security check failed", "The profile was not accepted. Start again on the phone and on this handset.", false)
        }
        return false
    }

    /** Expired code: new attempt with the same replaces target while auto-renewals remain. */
    private suspend fun renewCode(attempt: PocAttempt): Boolean {
        // Best effort: release the expired pairing upstream; the result is ignored.
        attempt.pairingId?.let { oldId -> call(2) { api.delete(oldId, attempt.pocToken) } }
        // Example: `startPairing` grants 3 renewals, so after the first code expires up to three
        // new codes follow, each with a fresh create budget of 3 retries.
        if (attempt.autoRenewalsLeft > 0) {
            return createAttempt(attempt.replacesPairingId, attempt.autoRenewalsLeft - 1, 3)
        }
        // No renewals left: the attempt ends, and the user starts over.
        dropAttempt()
        _flow.value = PocShareDialogState.ResultStatus("The code expired", "Press OK for a new code.", false)
        return false
    }

    /** Retries queued unpairs; drops those delivered, gone upstream, or aged out. */
    suspend fun processQueue() {
        // Iterates a snapshot; each write matches entries by pairingId, so entries added meanwhile
        // are kept.
        val st = store.value
        if (st.pendingUnpairs.isEmpty()) return
        val now = now()
        for (item in st.pendingUnpairs) {
            // No clock at queue time: stamp the first observation that has one,
            // so aging starts then, never before.
            if (item.queuedAtMs < MIN_SANE_EPOCH_MS && now >= MIN_SANE_EPOCH_MS) {
                try {
                    store.update { state ->
                        state.copy(pendingUnpairs = state.pendingUnpairs.map {
                            if (it.pairingId == item.pairingId) it.copy(queuedAtMs = now) else it
                        })
                    }
                } catch (_: Throwable) {}
            }
            // At most two tries per item per pass; undelivered items stay queued for the next
            // pass.
            val result = call(2) { api.deleteWithReason(item.pairingId, item.pocToken, if (item.reason == "replaced") "replaced" else null) }
            // An ended session or an unknown pairing counts as delivered.
            val delivered = when (result) {
                // An ended session or an unknown pairing counts as delivered.
                is PairingOutcome.Ok -> PairingStates.isEnded(result.view.state)
                is PairingOutcome.Err -> result.code == "not_found"
                else -> false
            }
            // Example: an item stamped 181 days ago is dropped even if undelivered. Items never
            // stamped with a sane time never age.
            val aged = item.queuedAtMs >= MIN_SANE_EPOCH_MS && now - item.queuedAtMs > PENDING_UNPAIR_TTL_MS
            // Store write failures are swallowed, so the item is retried next pass.
            if (delivered || aged) {
                try {
                    store.update { state ->
                        state.copy(pendingUnpairs = state.pendingUnpairs.filterNot { it.pairingId == item.pairingId })
                    }
                } catch (_: Throwable) {}
            }
        }
    }

    private suspend fun promote(attempt: PocAttempt, policy: PocPolicy?) {
        // PocImportTask runs on the IO pool with this coordinator and the service's policy, which
        // is null when the status re-read failed.
        withContext(Dispatchers.IO) {
            PocImportTask(attempt, policy, this@PocCoordinator).run()
        }
    }

    fun refreshCertWarning() {
        // With no pairing, or an unreadable certificate, `notAfter` is null and the warning
        // clears.
        val pairing = store.value.pairing
        val notAfter = pairing?.let {
            runCatching { host.certificateNotAfterMs(it.profileId) }.getOrNull()
        }
        val now = now()
        val warning = when {
            notAfter == null -> null
            notAfter <= now -> "Certificate expired: share again from the phone."
            // Warn from three weeks before expiry.
            notAfter - now <= 21L * 86_400_000L -> {
                val days = ((notAfter - now) / 86_400_000L).coerceAtLeast(1)
                "Certificate expires in $days days: stay connected 10 minutes to renew."
            }
            else -> null
        }
        _certWarning.value = warning
    }


    private fun registerNetworkCallback() {
        // Missing service: no callback, so network changes don't trigger maintenance.
        val cm = app.getSystemService(ConnectivityManager::class.java) ?: return
        val request = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        try {
            // Registration failures are swallowed; the loops still run on their own cadence.
            cm.registerNetworkCallback(
                request,
                object : ConnectivityManager.NetworkCallback() {
                    // Runs on the ConnectivityManager callback thread; the work itself is launched
                    // on the scope.
                    override fun onAvailable(network: Network) {
                        // A flapping network triggers at most once per 10 seconds.
                        val now = SystemClock.elapsedRealtime()
                        if (now - lastNetworkKick < 10_000L) return
                        lastNetworkKick = now
                        scope.launch { PocMaintenanceTask(this@PocCoordinator).run() }
                    }
                },
            )
        } catch (_: Throwable) {}
    }

    /**
     * Resumes the stored attempt: one still being created is dropped and
     * recreated while create retries remain; any other phase goes to [resume].
     */
    internal suspend fun resumeAttempt() {
        // A "creating" attempt means the process died during a create request, and whether the
        // service received it is unknown.
        val attempt = store.value.attempt ?: return
        if (attempt.phase == "creating") {
            // Drop the half-created attempt and start a new one.
            dropAttempt()
            // Each recreate after a restart uses up one create retry; for example a stored 3
            // restarts with 2, and 0 shows "Pairing interrupted".
            if (attempt.createRetriesLeft > 0) {
                attemptJob = scope.launch {
                    try {
                        if (createAttempt(
                                replacesPairingId = attempt.replacesPairingId,
                                autoRenewalsLeft = attempt.autoRenewalsLeft,
                                createRetriesLeft = attempt.createRetriesLeft - 1,
                            )
                        ) {
                            // `runAttempt` runs only once the recreated attempt reached "open".
                            runAttempt()
                        }
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        _flow.value = PocShareDialogState.ResultStatus(
                            title = "Pairing failed",
                            message = "Something went wrong on this handset. Press OK to try again.",
                            success = false,
                        )
                    }
                }
            } else {
                _flow.value = PocShareDialogState.ResultStatus(
                    title = "Pairing interrupted",
                    message = "Press OK for a new code.",
                    success = false,
                )
            }
            return
        }
        // Any other phase continues in `runAttempt` from where it stopped.
        resume()
    }

    private suspend fun reveal(attempt: PocAttempt): Boolean {
        // Runs in "revealing": sends this handset's nonce, then moves to "verifying".
        val pid = attempt.pairingId ?: return abandon(attempt)
        _flow.value = PocShareDialogState.PhoneConnected(
            attempt.phoneLabel ?: "phone",
        )
        // `na` must decode to 32 bytes before it is sent.
        val naRaw = PocShareCrypto.unb64url(attempt.na, 32) ?: return abandon(attempt)
        val deadline = handshakeDeadlines[pid]
        // Retries until the handshake deadline; with none known, retries without limit.
        val outcome = call(Int.MAX_VALUE, deadlineMs = deadline) {
            api.putPocNonce(
                pid,
                attempt.pocToken,
                PocRequests.INSTANCE.pocNonce(naRaw),
            )
        }
        // A 409 reports the service's current state; PairingRules decides how it compares with
        // "verifying".
        if (outcome is PairingOutcome.Err && outcome.http == 409) {
            when (PairingRules.INSTANCE.conflict("verifying", outcome.state)) {
                // The service is already past this step: "active" means the pairing was completed
                // elsewhere and is only abandoned locally; any other later state is a security
                // abort.
                PairingRules.ConflictResult.ALREADY_DONE ->
                    return if (outcome.state == "active") abandon(attempt) else securityAbort(
                        attempt
                    )

                PairingRules.ConflictResult.ENDED -> return endAttempt(
                    attempt, outcome.state, null
                )

                // The service is still at an earlier state: the phase stays "revealing" and true
                // is returned, so `runAttempt` calls `reveal` again after the 2 s wait.
                PairingRules.ConflictResult.OTHER -> {
                    val ourRank = PairingStates.rank("verifying")
                    val serverRank = PairingStates.rank(outcome.state)
                    if (serverRank in 0..<ourRank) {
                        // The server is still in an earlier state: end the attempt once the
                        // handshake deadline has passed, otherwise wait and report success.
                        if (deadlinePassed(handshakeDeadlines, pid)) return endAttempt(
                            attempt,
                            "expired",
                            null
                        )
                        delay(2000)
                        return true
                    }
                    // A state that is neither earlier nor accounted for is reported as a service
                    // refusal.
                    return bugAbort(attempt, outcome.code)
                }
            }
        }
        // The service rejected the revealed nonce; the pairing is deleted and the code shown.
        if (outcome is PairingOutcome.Err && outcome.code == "commit_mismatch") {
            return bugAbort(attempt, outcome.code)
        }
        val view = step(attempt, outcome) ?: return false
        // A different phone nonce than the one stored in `pollOpen` aborts the pairing.
        if (view.phoneNonce != null && view.phoneNonce != attempt.phoneNonce) return securityAbort(
            attempt
        )
        // "verifying" makes `runAttempt` go on with `awaitBundle`.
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
        // Nothing to roll back before a staging name is assigned; a failed delete is ignored, and
        // the discard still runs.
        val pid = attempt.profileId ?: return
        runCatching { host.deleteProfileData(pid) }
        BundleImporter.INSTANCE.discard(app, pid)
    }
    private suspend fun runAttempt() {
        // Each handler returns true to go on with the newly stored phase and false to stop; a
        // missing attempt ends the loop.
        while (true) {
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
            // False stops this driver; the attempt may still be stored (waiting for Accept, or
            // after an unreachable dialog), and `resume` picks it up later.
            if (!next) return
        }
    }

    /**
     * Only lowercase letters and underscores up to 40 characters pass; for example "not_allowed"
     * passes, while "Bad-Code" or a 41-character code becomes "error".
     */
    private fun safeCode(code: String): String =
        if (code.length <= 40 && code.all { it in 'a'..'z' || it == '_' }) code else "error"

    /** Deletes the pairing at the service, rolls back whatever this handset imported, cancels
     *  the attempt and tells the user to start again. */
    private suspend fun securityAbort(attempt: PocAttempt): Boolean {
        // The delete is best-effort with one retry; the local cleanup below runs regardless.
        attempt.pairingId?.let { call(2) { api.delete(it, attempt.pocToken) } }
        rollbackImport(attempt)
        dropAttempt()
        pendingImport = null
        _flow.value = PocShareDialogState.ResultStatus(
            "Security check failed",
            "The pairing was cancelled. Start again on the phone and on this handset.",
            success = false,
        )
        return false
    }

    /** Tell the service the import happened. Only a state of `active` reported by the service
     *  promotes the attempt; anything the service does not decide keeps retrying. */
    private suspend fun sendImportedAck(attempt: PocAttempt) {
        // Without a pairing id the attempt is abandoned and nothing is sent.
        val id = attempt.pairingId ?: run { abandon(attempt); return }
        _flow.value = PocShareDialogState.WorkingStatus("Confirming with the pairing service…", cancellable = false)
        // The first ack is retried within the handshake deadline; the loop below decides on each
        // answer.
        var confirmed = call(Int.MAX_VALUE, handshakeDeadlines[id]) {
            api.ack(id, attempt.pocToken, PocRequests.INSTANCE.ack("imported", null))
        }
        while (true) {
            when {
                // Only "active" from the service leads to promotion.
                confirmed is PairingOutcome.Ok && confirmed.view.state == "active" -> {
                    promote(attempt, confirmed.view.policy); return
                }
                // A 409 "active" means the ack already landed; status is read only for the policy,
                // and promotion goes ahead even if that read fails.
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
                confirmed is PairingOutcome.Err && confirmed.code == "not_found" -> { endAttempt(attempt, null, null); return }
                // Other client errors, 429 excluded, are final.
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
            // Everything else (429, 5xx, transport, or a live non-active state) waits 30 s and
            // acks again; only the branches above end the loop.
            delay(30_000L)
            confirmed = call(Int.MAX_VALUE, handshakeDeadlines[id]) {
                api.ack(id, attempt.pocToken, PocRequests.INSTANCE.ack("imported", null))
            }
        }
    }
// ---- settings capability -------------------------------------------------------------------

    /**
     * Remote settings sync: when a newer revision is announced, fetch the settings, apply the
     * accepted ones and store the revision; then report the device's current settings if they
     * changed since the last report.
     */
    internal suspend fun settingsSync() {
        // `p` is reassigned after a successful apply, so the report below carries the new
        // revision.
        var p = store.value.pairing ?: return
        // The fetch happens only when the last Active status announced a revision newer than the
        // one applied.
        if (seenSettingsRevision > p.settingsApplied) {
            val got = call(2) { api.getSettings(p.pairingId, p.pocToken) }
            // A failed fetch also skips the report; the next pass tries again.
            val view = (got as? PairingOutcome.Ok)?.view ?: return
            val capsule = view.settings
            // A missing capsule gives revision 0, which never exceeds the applied one.
            val rev = capsule?.revision ?: 0
            if (view.state == "active" && capsule != null && rev > p.settingsApplied) {
                // Missing values decode as an empty object.
                val decoded = SettingsCodec.INSTANCE.decode(capsule.values ?: JsonObject(emptyMap()))
                logSettingsDoc("fetched", rev, decoded.accepted)
                // The refused keys combine the decoder's and the host's rejections, deduplicated
                // and sorted.
                val refused =
                    (decoded.refused + (host as DeviceSettingsHost).applyDeviceSettings(decoded.accepted))
                        .distinct()
                        .sorted()
                logSettingsNotTaken(rev, decoded.accepted)
                // The revision is stored under `ops` and only if the same pairing is still stored;
                // a null pairing ends the sync.
                val updated =
                    ops.withLock {
                        store.update { file ->
                            file.pairing?.takeIf { it.pairingId == p.pairingId }?.let {
                                file.copy(
                                    pairing =
                                        it.copy(
                                            settingsApplied = rev,
                                            settingsAppliedAtMs = now(),
                                            settingsRefused = refused,
                                        ),
                                )
                            } ?: file
                        }.pairing
                    } ?: return
                // A different pairing means this sync is stale.
                p = updated.takeIf { it.pairingId == p.pairingId } ?: return
            }
        }
        val current = (host as DeviceSettingsHost).readDeviceSettings()
        // Example: applied revision 5 and encoded settings S give "5:S"; an unchanged key skips
        // the report.
        val reportKey = "${p.settingsApplied}:${SettingsCodec.INSTANCE.encode(current)}"
        if (reportKey == p.lastSettingsReport) return
        val body =
            ResponseClassifier.json.encodeToString(
                SettingsReportRequest.serializer(),
                SettingsReportRequest(p.settingsApplied, SettingsCodec.INSTANCE.toJson(current), p.settingsRefused),
            )
        // The report key is stored only after the service accepts the report, so a failed report
        // is resent on the next pass.
        if (call(2) { api.putSettingsReport(p.pairingId, p.pocToken, body) } !is
            PairingOutcome.Ok
        ) { return }
        // A failed store write means the report is simply sent again next time.
        runCatching {
            store.update { file ->
                file.pairing?.takeIf { it.pairingId == p.pairingId }?.let {
                    file.copy(pairing = it.copy(lastSettingsReport = reportKey))
                } ?: file
            }
        }
    }

    private suspend fun statusLoop() {
        // One pass per wake: check status, sync settings, then process the queue. The loop stops
        // once the scope has been cancelled.
        while (true) {
            // Checks the scope, since `delay` below is the only other exit point.
            if (!scope.isActive) return
            // Failures other than cancellation are swallowed so the loop keeps its cadence.
            try {
                checkStatus()
                settingsSync()
                processQueue()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Unit
            }
            // Server cadence (15 min without a policy), with +-10% jitter.
            val cadenceMs = (store.value.pairing?.policy?.checkIntervalSec ?: 900L) * 1000L
            // Example: checkIntervalSec 600 gives a wait between 540000 and 660000 ms.
            val wait = (cadenceMs * (0.9 + rng.nextDouble() * 0.2)).toLong()
            delay(wait)
        }
    }
    // Applies one status result to the running attempt. Returns the view while the
    // pairing is still live, null once the attempt has been ended or handed off.
    private suspend fun step(attempt: PocAttempt, outcome: PairingOutcome): PairingView? {
        // Every Ok view refreshes the deadlines, so later deadline checks use the latest server
        // times.
        val pairingId = attempt.pairingId
        when (outcome) {
            is PairingOutcome.Ok -> {
                if (pairingId != null) {
                    noteDeadlines(pairingId, outcome.view)
                }
                if (!PairingStates.isEnded(outcome.view.state)) {
                    return outcome.view
                }
                // An ended state ends the attempt with the service's reason, and null is returned.
                endAttempt(attempt, outcome.view.state, outcome.view.endReason)
            }
            is PairingOutcome.Err -> when {
                // The service lost the pairing; the user is told to get a new code.
                outcome.code == "not_found" -> endAttempt(attempt, null, null)
                // Client errors, 429 excluded, delete the pairing and show the code.
                outcome.http < 500 && outcome.http != 429 -> bugAbort(attempt, outcome.code)
                else -> timeoutOrUnreachable(attempt)
            }
            is PairingOutcome.Transport -> timeoutOrUnreachable(attempt)
        }
        return null
    }

    // Runs the grace and certificate checks every five minutes while the scope lives;
    // failures of a single round are ignored.
    internal suspend fun tickLoop() {
        // Each round ticks grace, enforces it and refreshes the certificate warning, then waits
        // 300000 ms.
        while (scope.isActive) {
            try {
                graceTick()
                enforceGraceIfNeeded()
                refreshCertWarning()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
            }
            delay(300000L)
        }
    }

    // Once the handshake deadline has passed, asks for the final state before
    // expiring the attempt; otherwise tells the user the service can't be reached.
    private suspend fun timeoutOrUnreachable(attempt: PocAttempt) {
        // The attempt stays stored when the deadline hasn't passed, so pressing OK and starting
        // again resumes it.
        val pairingId = attempt.pairingId
        if (pairingId != null && deadlinePassed(handshakeDeadlines, pairingId)) {
            // One last status check before expiring, since the service may have ended the pairing
            // itself or extended its deadline.
            val outcome = call(1) { api.status(pairingId, attempt.pocToken) }
            if (outcome is PairingOutcome.Ok) {
                if (PairingStates.isEnded(outcome.view.state)) {
                    endAttempt(attempt, outcome.view.state, outcome.view.endReason)
                    return
                }
                noteDeadlines(pairingId, outcome.view)
            }
            // Checked again because `noteDeadlines` may have moved the deadline later.
            if (deadlinePassed(handshakeDeadlines, pairingId)) {
                endAttempt(attempt, "expired", null)
                return
            }
        }
        _flow.value = PocShareDialogState.ResultStatus(
            "Pairing service unreachable",
            if (_clockProblem.value)
                "Set the handset's date and time, then press OK to continue."
            else
                "Check that the handset has internet access, then press OK to continue.",
            false,
        )
    }

    /**
     * Rounds up to whole minutes: 61 s shows 2 min; a missing retry-after is treated as 60 s and
     * shows 1 min.
     */
    private fun tooManyAttempts(retryAfter: Long?): String =
        "Too many pairing requests from this network, try again in " +
            ((retryAfter ?: 60L) + 59L) / 60L + " min."

    private suspend fun wipe(pairing: PocPairing, kind: String, reason: String?) {
        // Stops the connection before deleting its profile, then clears the pairing and records
        // why it ended. `checkStatus` and `enforceGraceIfNeeded` call this under `ops`;
        // `unpairOnDevice` calls it without the lock.
        host.stopConnection()
        host.deleteProfileData(pairing.profileId)
        store.update { file -> file.copy(pairing = null, lastEnd = PocEndNotice(kind, reason, now())) }
        _suspended.value = false
        resumeAfterSuspend = false
        connectAfterConfirm = false
        _certWarning.value = null
    }

    @Synchronized
    fun accept() {
        // Accept needs a validated bundle, the AcceptInvite dialog and no running driver;
        // `openBundle` returned false, so its driver has ended.
        val pendingImport = this.pendingImport ?: return
        if (_flow.value !is PocShareDialogState.AcceptInvite) {
            return
        }
        val attemptJob = this.attemptJob
        if (attemptJob != null && attemptJob.isActive) {
            return
        }
        // Synchronized with `decline`, so only one of them can start the driver.
        _flow.value = PocShareDialogState.WorkingStatus("Storing the profile\u2026", cancellable = false)
        this.attemptJob = scope.launch {
            try {
                importAndAck(pendingImport)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _flow.value = PocShareDialogState.ResultStatus(
                    "Pairing failed",
                    "Something went wrong on this handset. Press OK to try again.",
                    false,
                )
            }
        }
    }

    suspend fun checkStatus(retries: Int = 2): PairingStatus? {
        // No pairing means no status; null is returned.
        val pairing = store.value.pairing ?: return null
        // The network call runs outside `ops`, so a slow service never holds up `unpair` or the
        // gate.
        val outcome = call(retries) { fetchStatus(pairing) }
        val status = PairingStatus.classify(outcome)
        // Results are applied under `ops`, so they don't interleave with unpair or wipe.
        ops.withLock {
            // Ignore the result if the pairing was removed or replaced while the call ran.
            val current = store.value.pairing?.takeIf { it.pairingId == pairing.pairingId } ?: return null
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val now = now()
            when (status) {
                is PairingStatus.Active -> {
                    // Remembers the announced revision, which the next `settingsSync` compares
                    // with the applied one.
                    seenSettingsRevision = status.view.settingsRevision ?: 0L
                    if (seenSettingsRevision != loggedSettingsRevision) {
                        loggedSettingsRevision = seenSettingsRevision
                        current.settingsApplied
                    }
                    // A confirmed status restarts grace and clears NOT_FOUND and upgrade markers.
                    store.update { file -> withConfirmedStatus(current, elapsedRealtime, now, status, file) }
                    endSuspension()
                    _blocked.value = null
                    // A connect that was refused while unverified goes ahead now.
                    if (connectAfterConfirm) {
                        connectAfterConfirm = false
                        host.reconnect(true)
                    }
                }
                is PairingStatus.Ended -> wipe(current, status.state, status.endReason)
                is PairingStatus.PairingFailed ->
                    store.update { file -> withFailedStatus(current, elapsedRealtime, now, status, file) }
            }
        }
        return status
    }

    fun connectGate(activeProfileId: String): String? {
        val p = store.value.pairing
        // Null means the connect is allowed; any text is the reason it is refused.
        val reason = when {
            !_loaded.value -> {
                // The store is not loaded yet, so the gate cannot be evaluated;
                // remember the tap so the connect happens once the load lands.
                connectAfterLoad.set(true)
                // If the load landed in between, connect here instead;
                // getAndSet makes sure this fires only once.
                if (_loaded.value && connectAfterLoad.getAndSet(false)) host.reconnect(true)
                "Starting\u2026"
            }
            // No pairing: connecting is refused outright.
            p == null -> "Not paired. Pair this handset from SVXConnect on your phone."
            else -> when {
                // Unverified or over grace: the connect waits for the next Active status, via
                // `connectAfterConfirm`.
                _suspended.value || GracePolicy.exceeded(p.grace, p.policy) -> {
                    connectAfterConfirm = true; "Can't verify the pairing. Connect the handset to the internet."
                }
                // The paired profile is not the active one: the host's problem text, or a generic
                // message when the host reports none.
                p.profileId != activeProfileId -> runCatching { host.profileProblem(p.profileId) }.getOrNull()
                    ?: "Profile not ready. Try again in a moment; re-pair if this continues."
                else -> runCatching { host.profileProblem(p.profileId) }.getOrElse { "Profile damaged, re-pair." }
            }
        }
        _blocked.value = reason
        // Debounced grace check; fire-and-forget so the gate never waits on
        // the network.
        val now = SystemClock.elapsedRealtime()
        // At most one background grace check per 60 s of gate calls, and none before load or
        // without a configured service.
        if (_loaded.value && isConfigured() &&
            (lastGateTick == 0L || now - lastGateTick >= 60_000L)
        ) {
            lastGateTick = now
            scope.launch {
                graceTick()
                enforceGraceIfNeeded()
            }
        }
        return reason
    }

    @Synchronized
    fun decline() {
        // The rejection runs on the coordinator scope, never on the caller's thread.
        if (_flow.value !is PocShareDialogState.AcceptInvite || attemptJob?.isActive == true) return
        // Cleared before the rejection starts, so a late Accept finds nothing to import.
        pendingImport = null
        _flow.value = PocShareDialogState.WorkingStatus("Declining\u2026", cancellable = false)
        attemptJob = scope.launch {
            try {
                // A missing attempt just closes the dialog.
                val a = store.value.attempt ?: run { _flow.value = null; return@launch }
                reject(a, "user_declined")
            } catch (c: CancellationException) {
                throw c // rethrow so join()/the dispatcher can complete the cancel
            } catch (t: Exception) {
                _flow.value = PocShareDialogState.ResultStatus("Pairing failed", "Something went wrong on this handset. Press OK to try again.", false)
            }
        }
    }

    /** Dismisses a shown result. */
    fun dismissResult() {
        if (_flow.value is PocShareDialogState.ResultStatus) _flow.value = null
    }

    fun isConfigured(): Boolean = api.isConfigured()

    fun start() {
        synchronized(this) {
            // A second `start` returns here without repeating attach or the callback registration.
            if (started) return
            started = true
        }
        attach()
        registerNetworkCallback()
    }

    fun startPairing(withPairingVerify: Boolean = false) {
        // Ignored until loaded and configured, and while a driver is running.
        if (!isConfigured() || !_loaded.value) return
        if (attemptJob?.isActive == true) return
        // An existing attempt is continued, not replaced.
        if (store.value.attempt != null) return resume()
        // When asked, the new attempt names the current pairing it replaces.
        val replaces = if (withPairingVerify) store.value.pairing?.pairingId else null
        attemptJob = scope.launch { try {
            // Three code renewals and three create retries (four requests) for a new attempt.
            if (createAttempt(replaces, 3, 3)) runAttempt()
        } catch (c: CancellationException) {
            throw c // rethrow so join()/the dispatcher can complete the cancel
        } catch (t: Exception) {
            _flow.value =
                PocShareDialogState.ResultStatus(
                    "Pairing failed",
                    "Something went wrong on this handset. Press OK to try again.",
                    false,
                )
        } }
    }

    fun unpairOnDevice() {
        scope.launch {
            // Unlike `unpair`, nothing is queued for the service; only the local pairing and
            // profile are cleared.
            val current = store.value.pairing ?: return@launch
            wipe(current, "ended", "unpaired_on_device")
        }
    }
    // ---- members the pieces call and none of them declared ----------------------------------

    /**
     * Fetches the sealed bundle, opens it with this attempt's key pair and validates it. A valid
     * bundle waits in [pendingImport] for the user's Accept (the loop stops here); any other
     * result is rejected.
     */
    private suspend fun openBundle(attempt: PocAttempt, pkR: ByteArray, na: ByteArray, phoneNonce: ByteArray, sas: String): Boolean {
        val pairingId = attempt.pairingId ?: return abandon(attempt)
        val skR = PocShareCrypto.unb64url(attempt.skR, 32) ?: return abandon(attempt)
        // Retries until the handshake deadline; with none known, retries without limit.
        val outcome = call(Int.MAX_VALUE, handshakeDeadlines[pairingId]) { api.fetchBundle(pairingId, attempt.pocToken) }
        val view = step(attempt, outcome) ?: return false
        val envelope = view.bundle
        // `enc` must be 32 bytes; `ct` may be 16 bytes to MAX_BUNDLE_BYTES + 16.
        val enc = PocShareCrypto.unb64url(envelope?.enc, 32)
        val ct = PocShareCrypto.unb64urlRange(envelope?.ct, 16, PocShareCrypto.MAX_BUNDLE_BYTES + 16)
        // A wrong suite or bad lengths reject the bundle before any decryption.
        if (envelope?.suite != PocShareCrypto.SUITE || enc == null || ct == null) return reject(attempt, "bundle_invalid")
        // The AAD binds the pairing id and both nonces, so a bundle sealed for another handshake does not open.
        val plaintext = try {
            // Opens with this attempt's key pair; any exception counts as a failed decrypt.
            PocShareCrypto.open(enc, skR, pkR, PocShareCrypto.aad(pairingId, na, phoneNonce), ct)
        } catch (e: Exception) {
            return reject(attempt, "decrypt_failed")
        }
        // Validates against this pairing id and the supported bundle version; a rejection carries
        // the validator's reason.
        val result = BundleValidator.INSTANCE.validate(plaintext, pairingId, PocShareCrypto.BUNDLE_VERSION)
        if (result !is ImportResult.Accepted) return reject(attempt, (result as ImportResult.Rejected).reason)
        val bundle = result.import
        // The bundle is kept only in memory; the names are stored so that later dialogs and steps
        // can show them.
        pendingImport = bundle
        store.update { f -> f.copy(attempt = f.attempt?.copy(importedName = bundle.profile.displayName, importedCallsign = bundle.profile.callsign)) }
        // The last argument is whether a pairing already exists, so the dialog can show that this
        // one would replace it.
        _flow.value = PocShareDialogState.AcceptInvite(
            sas, attempt.phoneLabel ?: "phone", bundle.profile.displayName, bundle.profile.callsign,
            bundle.profile.reflectorDomain, bundle.auth.mode, store.value.pairing != null,
        )
        // False stops `runAttempt`; `accept` or `decline` continues from here.
        return false
    }

    /** A failed call on certificate validity, or a wall clock before 2026, flags the clock; a server answer clears it. */
    private fun noteClock(outcome: PairingOutcome) {
        // Any answer from the service clears the flag; a transport failure sets it if the failure
        // points at the clock or wall time is before PLAUSIBLE_WALL_MS.
        _clockProblem.value = when (outcome) {
            is PairingOutcome.Transport -> outcome.clockProblem || now() < PLAUSIBLE_WALL_MS
            else -> false
        }
    }

    /** Records the view's code and handshake expiry as elapsed-realtime deadlines, measured on the server's clock. */
    private fun noteDeadlines(pairingId: String, view: PairingView) {
        // Converts the server's absolute times into elapsedRealtime instants, using the server's
        // clock. Example: server time 12:00:00 and code expiry 12:05:00 at elapsed 1000000 give a
        // deadline of 1300000, whatever the handset's wall clock says. Without a server time,
        // local wall time is used.
        val serverNow = PocShareCrypto.parseTime(view.serverTime)?.toEpochMilli() ?: now()
        val elapsed = SystemClock.elapsedRealtime()
        PocShareCrypto.parseTime(view.codeExpiresAt)?.let { codeDeadlines[pairingId] = elapsed + (it.toEpochMilli() - serverNow) }
        PocShareCrypto.parseTime(view.handshakeExpiresAt)?.let { handshakeDeadlines[pairingId] = elapsed + (it.toEpochMilli() - serverNow) }
    }

    /** Transport failures, 429 and 5xx are worth another try; any other answer is final. */
    private fun isRetryable(outcome: PairingOutcome): Boolean = when (outcome) {
        is PairingOutcome.Transport -> true
        is PairingOutcome.Err -> outcome.http == 429 || outcome.http >= 500
        is PairingOutcome.Ok -> false
    }

    /**
     * Clears only the attempt; deadlines are removed by `dropAttempt`.
     */
    private fun dropAttemptFile(file: PocStoreFile): PocStoreFile = file.copy(attempt = null)

    /** A wipe needs a trusted clock: over the grace limit with no clock jump seen. */
    private fun overGraceLimit(p: PocPairing): Boolean = GracePolicy.exceeded(p.grace, p.policy) && !p.grace.clockSuspect

    private fun logSettingsDoc(what: String, revision: Long, values: Map<String, ConfigValue>) {
        // Logs only the number of values, never the values themselves.
        Log.i(TAG, "settings $what: revision $revision, ${values.size} values")
    }

    /** Logs the accepted keys the device does not show after applying them. */
    private fun logSettingsNotTaken(revision: Long, accepted: Map<String, ConfigValue>) {
        // Reads the settings back after applying them; an accepted key counts as not taken when
        // the value read back is not equal.
        val current = (host as DeviceSettingsHost).readDeviceSettings()
        val notTaken = accepted.filter { (key, value) -> current[key] != value }.keys.sorted()
        if (notTaken.isNotEmpty()) Log.w(TAG, "settings revision $revision not taken: $notTaken")
    }
}
