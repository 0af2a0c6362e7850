package com.telririx.svxconnect.pocshare

import com.telririx.svxconnect.BuildConfig
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@Singleton
class PocCoordinator @Inject constructor(
    private val store: PocStore,
    private val api: PairingApi,
    private val proc: PocProcessManager,
    private val transport: PocTransport,
    private val detector: FullTxDetector,
) {
    // Ausnahmen aus dem Scope werden verworfen
    private val exceptionHandler = CoroutineExceptionHandler { _, _ -> }
    /**
     * With SupervisorJob, one failing child coroutine does not cancel the other loops in this
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + exceptionHandler)

    private val _flow = MutableStateFlow<PocFlowState?>(null)

    /**
     * Pairing aus dem persistierten Stand als Flow.
     */
    fun pairingFlow(): Flow<PocPairing?> = store.file
        .map { it.pairing }
        .distinctUntilChanged()

    /**
     * Letzte Ende-Meldung des Peers aus dem persistierten Stand als Flow.
     */
    fun lastEndFlow(): Flow<PocEndNotice?> = store.file
        .map { it.lastEnd }
        .distinctUntilChanged()

    /**
     * Guarded by the instance lock so two concurrent callers cannot both see no active job and
     * start the loops twice.
     */
    fun ensureRunning() {
        synchronized(this) {
            if (job?.isActive == true) return
            // Startup steps run in order: media migration, pointer reconciliation, flow resumption
            // and the queue all finish before the status and tick loops start.
            job = scope.launch {
                migrateMedia(false)
                reconcilePointer("start")
                resumeFlows()
                processQueue()
                launch { statusLoop() }
                launch { tickLoop() }
                // The collection never completes on its own, so the job stays active and later
                // calls return early.
                signal.collect { processSignalQueue() }
            }
        }
    }

    /**
     * With replay = 1, a new collector still gets the last signal. DROP_OLDEST means emitters
     * never suspend; past 64 buffered events the oldest are discarded.
     */
    val signal = MutableSharedFlow<PocSignalEvent>(
        replay = 1, extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Bricht den laufenden Attempt ab. Ist der Import schon angelaufen, wird
     * er zurueckgenommen und das Unpair fuer spaeter vorgemerkt; sonst wird
     * das Pairing direkt geloescht und der Attempt verworfen.
     */
    fun cancelAttempt() {
        // Read before launching, so the job cancelled is the one that was running when cancel was
        // requested.
        val running = attemptJob
        scope.launch {
            running?.cancel()
            // Waiting for the job to finish means the attempt is read only after it can no longer
            // change it.
            running?.join()
            val attempt = store.value.attempt
            if (attempt == null) {
                _flow.value = null
                return@launch
            }
            pendingImport = null
            val pairingId = attempt.pairingId
            if (pairingId != null && (attempt.phase == "importing" || attempt.phase == "imported")) {
                rollbackImport(attempt)
                store.update {
                    it.copy(
                        attempt = null,
                        pendingUnpairs = it.pendingUnpairs +
                            PocPendingUnpair(pairingId, attempt.pocToken, "poc", now()),
                    )
                }
                codeDeadlines.remove(pairingId)
                handshakeDeadlines.remove(pairingId)
                _flow.value = null
                processQueue()
                return@launch
            }
            // The server-side delete is only attempted when a pairing id exists.
            if (pairingId != null) {
                call(2) { api.delete(pairingId, attempt.pocToken) }
            }
            rollbackImport(attempt)
            dropAttempt()
            _flow.value = null
        }
    }

    /** Uhr fuer die PoC-Berechnungen; im Debug-Build mit simuliertem Uhrversatz. */
    fun now(): Long {
        val offset = PocDevFlags.clockOffsetMs
        // The offset applies only in debug builds; release builds always use the plain system
        // time.
        return if (BuildConfig.DEBUG && offset != 0L) System.currentTimeMillis() + offset
        else System.currentTimeMillis()
    }

}
