package com.telririx.svxconnect.pocshare

import android.app.Application
import android.os.SystemClock
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.PendingImport
import unnamed.ProfileConnectionApi
import unnamed.UnpairPolicy
import java.util.concurrent.atomic.AtomicBoolean

class PocCoordinator(
    app: Application, private val host: ProfileConnectionApi,
) {
    internal val api = PocShareClient(app)
    internal val store = PocStore(app)
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    // Serialises the store updates that follow a status check.
    internal val ops = Mutex()

    @Volatile
    private var started = false
    @Volatile
    internal var pendingImport: PendingImport? = null

    val pairing: StateFlow<PocPairing?> = store.flow.map { it.pairing }.stateIn(scope, SharingStarted.Eagerly, null)
    val lastEnd: StateFlow<PairingStatus.Ended?> = store.flow.map { it.lastEnd }.stateIn(scope, SharingStarted.Eagerly, null)
    val storeDamaged: StateFlow<Boolean> = store.flow.map { it.damaged }.stateIn(scope, SharingStarted.Eagerly, false)

    @Volatile
    private var seenSettingsRevision = 0L
    internal val _loaded = MutableStateFlow(false)
    val loaded: StateFlow<Boolean> = _loaded.asStateFlow()
    internal val _flow = MutableStateFlow<PocShareDialogState?>(null)
    val flow: StateFlow<PocShareDialogState?> = _flow.asStateFlow()
    internal val _suspended = MutableStateFlow(false)
    val suspended: StateFlow<Boolean> = _suspended.asStateFlow()
    internal val _blocked = MutableStateFlow<String?>(null)
    val blocked: StateFlow<String?> = _blocked.asStateFlow()
    val warning: StateFlow<String?> = MutableStateFlow<String?>(null)
    // Set when Connect is tapped before the store has loaded. getAndSet makes
    // "whoever observes loaded==true connects exactly once" a single atomic
    // decision, so an early Connect tap is not dropped.
    private val connectAfterLoad = AtomicBoolean(false)
    // elapsedRealtime of the last grace check started from connectGate.
    @Volatile
    private var lastGateTick: Long = 0
    // Last settings revision reported by checkStatus.
    @Volatile
    private var loggedSettingsRevision = 0L

    @Volatile
    private var attemptJob: Job? = null

    suspend fun checkStatus(retries: Int): PairingStatus? {
        val pairing = store.value.pairing ?: return null
        val outcome = call(retries) { base -> api.status(base, pairing) }
        val status = PairingStatus.classify(outcome)
        ops.withLock {
            // Ignore the result if the pairing was removed or replaced while the call ran.
            val current = store.value.pairing?.takeIf { it.pairingId == pairing.pairingId } ?: return null
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val now = now()
            when (status) {
                is PairingStatus.Active -> {
                    seenSettingsRevision = status.view.settingsRevision ?: 0L
                    if (seenSettingsRevision != loggedSettingsRevision) {
                        loggedSettingsRevision = seenSettingsRevision
                        current.settingsApplied
                    }
                    store.update { file -> applyActiveStatus(current, elapsedRealtime, this, now, status, file) }
                    endSuspension()
                    _blocked.value = null
                    if (connectAfterConfirm) {
                        connectAfterConfirm = false
                        host.reconnect(true)
                    }
                }
                is PairingStatus.Ended -> wipe(current, status.state, status.endReason)
                is PairingStatus.PairingFailed ->
                    store.update { file -> applyFailedStatus(current, elapsedRealtime, this, now, status, file) }
            }
        }
        return status
    }

    fun connectGate(localeTag: String): String? {
        val p = store.value.pairing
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
            p == null -> "Not paired. Pair this handset from SVXConnect on your phone."
            else -> when {
                _suspended.value || UnpairPolicy.exceeded(p.grace, p.policy) -> {
                    connectAfterConfirm = true; "Can't verify the pairing. Connect the handset to the internet."
                }
                p.profileId != localeTag -> runCatching { host.profileProblem(p.profileId) }.getOrNull()
                    ?: "Profile not ready. Try again in a moment; re-pair if this continues."
                else -> runCatching { host.profileProblem(p.profileId) }.getOrElse { "Profile damaged, re-pair." }
            }
        }
        _blocked.value = reason
        // Debounced grace check; fire-and-forget so the gate never waits on
        // the network.
        val now = SystemClock.elapsedRealtime()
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
        pendingImport = null
        _flow.value = PocShareDialogState.WorkingStatus("Declining\u2026", cancelable = false)
        attemptJob = scope.launch {
            try {
                val a = store.value.attempt ?: run { _flow.value = null; return@launch }
                reject(a, "user_declined")
            } catch (c: CancellationException) {
                throw c // rethrow so join()/the dispatcher can complete the cancel
            } catch (t: Exception) {
                _flow.value = PocShareDialogState.ResultStatus("Pairing failed", "Something went wrong on this handset. Press OK to try again.", false)
            }
        }
    }

    /** Clears the recorded end notice. */
    fun dismissEndNotice() {
        scope.launch { store.update { it.copy(lastEnd = null) } }
    }

    /** Dismisses a shown result. */
    fun dismissResult() {
        if (_flow.value is PocShareDialogState.ResultStatus) _flow.value = null
    }

    fun isConfigured(): Boolean = api.isConfigured()
    val deviceLabel: String by lazy { ShareIdentity.deviceLabel(this) }
    val deviceTag: String by lazy { ShareIdentity.deviceTag(this) }
    @Volatile
    internal var connectAfterConfirm = false

    fun start() {
        synchronized(this) {
            if (started) return
            started = true
        }
        scope.launch { recoverIfNeeded() }
        registerNetworkCallback()
    }

    fun startPairing(withPairingVerify: Boolean) {
        if (!isConfigured() || !_loaded.value) return
        if (attemptJob?.isActive == true) return
        if (store.value.attempt != null) return resume()
        // When asked, the new attempt names the current pairing it replaces.
        val replaces = if (withPairingVerify) store.value.pairing?.pairingId else null
        attemptJob = scope.launch { try {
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
            val current = store.value.pairing ?: return@launch
            wipe(current, "ended", "unpaired_on_device")
        }
    }
}
