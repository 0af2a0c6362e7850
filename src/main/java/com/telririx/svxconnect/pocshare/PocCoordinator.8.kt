package com.telririx.svxconnect.pocshare

import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.SystemClock
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ProfileConnectionApi
import unnamed.SessionStates
import unnamed.ShareProfileService
import unnamed.WorkDispatchers

class PocCoordinator(
    private val app: Application,
    private val host: ProfileConnectionApi,
) {
    private val api = PocShareClient()
    private val store = PocStore(app)
    /**
     * SupervisorJob keeps one failing child from cancelling the others. The children run on the
     * main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val _flow = MutableStateFlow<PocShareDialogState?>(null)
    private val _certWarning = MutableStateFlow<String?>(null)

    // Handshake deadline per pairing id.
    private val handshakeDeadlines = ConcurrentHashMap<String, Long>()

    private fun resume() {
        // Only one attempt runs at a time. Calls made while one is active are ignored.
        if (attemptJob?.isActive == true) return
        attemptJob = scope.launch {
            try {
                runAttempt()
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that a cancelled job is not shown as a pairing
                // failure.
                throw e
            } catch (_: Exception) {
                _flow.value = PocShareDialogState.ResultStatus("Pairing failed", "Something went wrong on this handset. Press OK to try again.", false)
            }
        }
    }

    private suspend fun reject(attempt: PocAttempt, reason: String): Boolean {
        // Without a pairing id there is nothing to acknowledge upstream.
        val pairingId = attempt.pairingId ?: return abandon(attempt)
        val deadline = handshakeDeadlines[pairingId]
        // The ack is bounded by this pairing's handshake deadline. The deadline may be null if
        // none was recorded.
        call(4, deadline) {
            api.ack(pairingId, attempt.pocToken, PocRequests.ack("rejected", reason))
        }
        // Report the rejection upstream, then clean up locally.
        rollbackImport(attempt)
        dropAttempt()
        when (reason) {
            "import_failed" -> _flow.value = PocShareDialogState.ResultStatus("Could not store the profile", "Press OK to try again.", false)
            "bundle_version_unsupported", "auth_mode_unsupported" -> _flow.value = PocShareDialogState.ResultStatus("Update needed", "This profile needs a newer SVXConnect POC. Update the handset app.", false)
            "user_declined" -> _flow.value = PocShareDialogState.ResultStatus("Declined", "The profile was not stored.", false)
            else -> _flow.value = PocShareDialogState.ResultStatus("Security check failed", "The profile was not accepted. Start again on the phone and on this handset.", false)
        }
        // A rejection always ends the attempt, so the result is always false.
        return false
    }

    /** Expired code: new attempt with the same replaces target while auto-renewals remain. */
    private suspend fun renewCode(attempt: PocAttempt): Boolean {
        // Best effort: release the expired pairing upstream; the result is ignored.
        attempt.pairingId?.let { oldId -> call(2) { api.delete(oldId, attempt.pocToken) } }
        if (attempt.autoRenewalsLeft > 0) {
            return createAttempt(attempt.replacesPairingId, attempt.autoRenewalsLeft - 1, 3)
        }
        dropAttempt()
        _flow.value = PocShareDialogState.ResultStatus("The code expired", "Press OK for a new code.", false)
        return false
    }

    /** Retries queued unpairs; drops those delivered, gone upstream, or aged out. */
    suspend fun processQueue() {
        val st = store.value
        if (st.pendingUnpairs.isEmpty()) return
        val now = now()
        // This loop walks the snapshot taken above, so store updates made inside it do not change
        // what is iterated.
        for (item in st.pendingUnpairs) {
            // No clock at queue time: stamp the first observation that has one,
            // so aging starts then, never before.
            if (item.queuedAtMs < MIN_SANE_EPOCH_MS && now >= MIN_SANE_EPOCH_MS) {
                // A failed stamp is ignored. The item stays unstamped and is tried again on the
                // next pass.
                try {
                    store.update { state ->
                        state.copy(pendingUnpairs = state.pendingUnpairs.map {
                            if (it.pairingId == item.pairingId) it.copy(queuedAtMs = now) else it
                        })
                    }
                } catch (_: Throwable) {}
            }
            // Only the "replaced" reason is forwarded upstream. Every other reason is sent as
            // null.
            val result = call(2) { api.deleteWithReason(item.pairingId, item.pocToken, if (item.reason == "replaced") "replaced" else null) }
            val delivered = when (result) {
                // An ended session or an unknown pairing counts as delivered.
                is PairingOutcome.Ok -> SessionStates.isEnded(result.view.state)
                is PairingOutcome.Err -> result.code == "not_found"
                else -> false
            }
            // Items never stamped with a sane time never age out. They leave the queue only once
            // delivered.
            val aged = item.queuedAtMs >= MIN_SANE_EPOCH_MS && now - item.queuedAtMs > PENDING_UNPAIR_TTL_MS
            if (delivered || aged) {
                // If removal fails, the item stays queued and is sent again next time. Upstream
                // treats an unknown pairing as delivered.
                try {
                    store.update { state ->
                        state.copy(pendingUnpairs = state.pendingUnpairs.filterNot { it.pairingId == item.pairingId })
                    }
                } catch (_: Throwable) {}
            }
        }
    }

    private suspend fun promote(attempt: PocAttempt, policy: PocPolicy) {
        // The import runs off the main thread. This suspends until it finishes.
        withContext(WorkDispatchers.io) {
            PocImportTask(attempt, policy, this@PocCoordinator).run()
        }
    }

    fun refreshCertWarning() {
        val pairing = store.value.pairing
        val notAfter = pairing?.let {
            // If the host is not a ShareProfileService or the lookup throws, this yields null and
            // no warning is shown.
            runCatching { (host as ShareProfileService).certificateNotAfterMs(it.profileId) }.getOrNull()
        }
        val now = now()
        val warning = when {
            notAfter == null -> null
            notAfter <= now -> "Certificate expired: share again from the phone."
            // Warn from three weeks before expiry.
            notAfter - now <= 21L * 86_400_000L -> {
                // Whole days are rounded down, with a floor of 1. For example, 20.5 days shows "20
                // days" and 3 hours shows "1 days".
                val days = ((notAfter - now) / 86_400_000L).coerceAtLeast(1)
                "Certificate expires in $days days: stay connected 10 minutes to renew."
            }
            else -> null
        }
        _certWarning.value = warning
    }

    companion object {
        private const val MIN_SANE_EPOCH_MS = 1_767_225_600_000L
        /**
         * 180 days, measured from the first sane stamp.
         */
        private const val PENDING_UNPAIR_TTL_MS = 180L * 86_400_000L
    }

    private fun registerNetworkCallback() {
        val cm = app.getSystemService(ConnectivityManager::class.java) ?: return
        val request = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        try {
            cm.registerNetworkCallback(
                request,
                object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        // A flapping network triggers at most once per 10 seconds.
                        val now = SystemClock.elapsedRealtime()
                        // elapsedRealtime is monotonic, so changes to the wall clock do not affect
                        // this throttle.
                        if (now - lastNetworkKick < 10_000L) return
                        lastNetworkKick = now
                        scope.launch { PocMaintenanceTask(this@PocCoordinator).run() }
                    }
                },
            )
        } catch (_: Throwable) {}
    }

    /**
     * Volatile because the network callback thread reads and writes these fields alongside
     * main-thread code.
     */
    @Volatile private var attemptJob: Job? = null
    @Volatile private var lastNetworkKick = 0L
}
