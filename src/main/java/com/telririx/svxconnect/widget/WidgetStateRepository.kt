package com.telririx.svxconnect.widget

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.appwidget.updateAll
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.telririx.svxconnect.managers.LocalTalkerHistory
import com.telririx.svxconnect.managers.TalkerHistoryManager
import com.telririx.svxconnect.models.TalkGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import unnamed.AppContainer
import unnamed.ConnectionState
import unnamed.TalkGroupFormatter
import unnamed.TalkerInfo
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Mirrors live app state into a JSON snapshot stored in the Glance state of every placed
 * [SvxConnectWidget], then refreshes the widgets.
 *
 * start() launches the snapshot pipeline and registers a process lifecycle observer;
 * stop() cancels the pipeline and unregisters the observer.
 */
class WidgetStateRepository(
    private val appContext: Context,
    private val container: AppContainer,
    private val scope: CoroutineScope
) {
    /**
     * Guards start and stop against each other across threads.
     */
    private val started = AtomicBoolean(false)
    private var job: Job? = null
    private var lifecycleObserver: DefaultLifecycleObserver? = null

    /** Last TG info JSON seen by [buildSnapshot]. */
    private var cachedTgInfoJson: String = ""

    // ------------------------------------------------------------------
    // Public API
    // ------------------------------------------------------------------

    fun start() {
        // compareAndSet makes repeated start calls no-ops until stop runs. This way only one
        // pipeline and one observer exist at a time.
        if (!started.compareAndSet(false, true)) return
        job = scope.launch {
            run()
        }
        // When the process leaves the foreground, refresh the snapshot timestamp
        // (and mark it disconnected if the connection is down).
        val obs = object : DefaultLifecycleObserver {
            override fun onStop(owner: LifecycleOwner) {
                // onStop is not a suspend function, so the refresh runs on the repository's scope.
                // A scope that has already been cancelled simply drops it.
                scope.launch { touchSnapshotMs() }
            }
        }
        lifecycleObserver = obs
        try {
            // The process lifecycle is global, so the observer must be removed in stop to avoid
            // duplicate refreshes after a restart.
            ProcessLifecycleOwner.get().lifecycle.addObserver(obs)
        } catch (t: Throwable) {
            // Observer registration is best-effort.
        }
    }

    fun stop() {
        // A stop without a matching start returns here and does not touch the job or the observer.
        if (!started.compareAndSet(true, false)) return
        job?.cancel()
        job = null
        lifecycleObserver?.let {
            try {
                ProcessLifecycleOwner.get().lifecycle.removeObserver(it)
            } catch (t: Throwable) {
                // Observer removal is best-effort.
            }
        }
        lifecycleObserver = null
    }

    // ------------------------------------------------------------------
    // Snapshot pipeline
    // ------------------------------------------------------------------

    private suspend fun run() {
        val connection = container.connectionManager
        val settings = container.settings
        val tg = container.talkGroupManager

        // Slow flows (rarely change) packed into a single 5-tuple.
        val slow = combine(
            connection.connectionStateFlow,
            settings.accountName,
            tg.selectedGroupFlow,
            tg.selectedGroupIdFlow,
            tg.lockedFlow
        ) { state, domain, selected, listening, locked ->
            SlowBundle(state as ConnectionState, domain, (selected as TalkGroup?)?.id, listening as Long?, locked as Boolean)
        }.distinctUntilChanged()

        // Medium flows: TG info JSON, callsign and history; the third flow only triggers a
        // re-read of the switchable TGs.
        val meta = combine(
            settings.audioDevice,
            settings.callsign,
            settings.favoriteGroupsJson,
            TalkerHistoryManager.Companion.shared.entriesFlow
        ) { audioDevice, host, _, history ->
            MetaBundle(audioDevice, host, settings.talkGroupCopies(), history as List<LocalTalkerHistory.Entry>)
        }.distinctUntilChanged()

        // Fast: talkers + tx, debounced by 500 ms.
        val fast = combine(
            connection.talkGroupsFlow,
            connection.transmittingFlow
        ) { talkers, tx -> FastBundle(talkers as List<TalkerInfo>, tx as Boolean) }
            .debounce(500)
            .conflate()

        // A snapshot is built only after each of the three groups has emitted once. After that,
        // any emission rebuilds from the latest values. Conflate drops snapshots that arrive while
        // a publish is still running, so only the newest is written.
        combine(slow, meta, fast) { s, m, f ->
            buildSnapshot(s, m, f)
        }.conflate().collect { snap ->
            publish(snap)
        }
    }

    /**
     * Values that rarely change. The bundle is compared by equality so that identical tuples do
     * not trigger a rebuild.
     */
    data class SlowBundle(
        val state: ConnectionState,
        val domain: String,
        val selectedTgId: Long?,
        val listeningTgId: Long?,
        val locked: Boolean
    )

    /**
     * Data used for TG naming, own-callsign filtering and recents. The switchable list is re-read
     * whenever the favorites JSON changes.
     */
    data class MetaBundle(
        val tgInfoJson: String,
        val callsign: String,
        val switchableTGs: List<TalkGroup>,
        val history: List<LocalTalkerHistory.Entry>
    )

    /**
     * Talker and transmit data. This goes through a 500 ms debounce, so quick bursts collapse into
     * one value.
     */
    data class FastBundle(
        val talkers: List<TalkerInfo>,
        val transmitting: Boolean
    )

    private fun buildSnapshot(s: SlowBundle, m: MetaBundle, f: FastBundle): WidgetSnapshot {
        // Keep cachedTgInfoJson in lockstep with what tgInfoJson will be in the snapshot.
        if (cachedTgInfoJson != m.tgInfoJson) cachedTgInfoJson = m.tgInfoJson

        // Recents: prefer LocalTalkerHistory; fall back to switchable TGs when empty.
        val recentTgs = m.history
            .filter { it.tg > 0L }
            .groupBy { it.tg }
            .map { (id, entries) ->
                RecentTg(
                    id = id,
                    name = tgName(m, id)
                ) to entries.maxOf { it.lastActivityMs }
            }
            .sortedByDescending { it.second }
            .take(8)
            .let { sorted ->
                if (sorted.isNotEmpty()) {
                    // History entries are grouped per TG and ranked by their newest activity. For
                    // example, entries on TG 91 at 1000 and 3000 and on TG 262 at 2000 give the
                    // order 91, then 262. At most 8 are kept.
                    sorted.map { it.first } to RecentTgsSource.HISTORY
                } else if (m.switchableTGs.isNotEmpty()) {
                    // The fallback keeps the order of the switchable list and takes its first 8
                    // entries. It is used only when no history entry has a positive TG id.
                    m.switchableTGs.take(8).map {
                        RecentTg(
                            id = it.id,
                            name = tgName(m, it.id)
                        )
                    } to RecentTgsSource.SWITCHABLE_FALLBACK
                } else {
                    // The source tag lets the widget tell an empty list apart from a list that
                    // comes from history or from the fallback.
                    emptyList<RecentTg>() to RecentTgsSource.EMPTY
                }
            }

        // Latest talker on the currently-listening TG, excluding the user's own callsign
        // (trimmed and uppercased before comparing).
        val myCallsign = m.callsign.trim().uppercase()
        /**
         * Stays null while no TG is being listened to. Among talkers on that TG, the one with the
         * largest start time wins.
         */
        val latestTalker = s.listeningTgId?.let { id ->
            f.talkers
                .filter { it.talkGroup == id && !it.callsign.contains(myCallsign) }
                .maxByOrNull { it.startTimeMs }
        }

        /**
         * A blank account name or callsign always counts as unconfigured, even while connected.
         * Any state other than Connected or Disconnected falls into CONNECTING.
         */
        val status = when {
            s.domain.isBlank() || m.callsign.isBlank() -> StatusBucket.UNCONFIGURED
            s.state == ConnectionState.Connected -> StatusBucket.CONNECTED
            s.state == ConnectionState.Disconnected -> StatusBucket.DISCONNECTED
            else -> StatusBucket.CONNECTING
        }
        /**
         * This builder never produces ERROR or UNKNOWN, but the when must still list every bucket
         * to be exhaustive.
         */
        val statusText = when (status) {
            StatusBucket.UNCONFIGURED -> "Set up SVXConnect"
            StatusBucket.CONNECTED    -> if (s.domain.isNotBlank()) "Connected to ${s.domain}" else "Connected"
            // The connection state's own label is shown, so each in-between state keeps its own
            // wording.
            StatusBucket.CONNECTING   -> s.state.label
            StatusBucket.DISCONNECTED -> "Disconnected"
            StatusBucket.ERROR        -> "Error"
            StatusBucket.UNKNOWN      -> ""
        }

        return WidgetSnapshot(
            timestampMs        = System.currentTimeMillis(),
            statusBucket       = status,
            statusDetail       = statusText,
            accountName        = s.domain,
            callsign           = m.callsign,
            selectedTgId       = s.selectedTgId,
            selectedTgName     = tgName(m, s.selectedTgId),
            listeningTgId      = s.listeningTgId,
            listeningTgName    = tgName(m, s.listeningTgId),
            locked             = s.locked,
            transmitting       = f.transmitting,
            currentTalkerCallsign = latestTalker?.callsign,
            recentTgs          = recentTgs.first,
            recentTgsSource    = recentTgs.second
        )
    }

    /**
     * Ids that are null, zero or negative get no name, so the widget shows only the number or
     * nothing. Any positive id is looked up in the TG info JSON of this same bundle.
     */
    private fun tgName(m: MetaBundle, id: Long?): String? =
        if (id == null || id <= 0) null else TalkGroupFormatter.lookupJsonValue(id, m.tgInfoJson)

    // ------------------------------------------------------------------
    // Publish — JSON snapshot → Glance per-widget state
    // ------------------------------------------------------------------

    /**
     * Writes the serialized snapshot into the Glance state of every placed widget, then
     * asks all [SvxConnectWidget] instances to update. Failures are swallowed.
     */
    private suspend fun publish(snap: WidgetSnapshot) {
        // A failed id lookup is treated as no widgets placed, so nothing is serialized or written.
        val ids = runCatching {
            GlanceAppWidgetManager(appContext).getGlanceIds(SvxConnectWidget::class.java)
        }.getOrElse { emptyList() }
        // With no placed widgets, both the encoding and the update broadcast are skipped.
        if (ids.isEmpty()) return

        // If encoding fails, the whole publish is abandoned and existing widget state stays as it
        // was.
        val json = runCatching { WIDGET_JSON.encodeToString(snap) }
            .getOrElse { return }

        // A failure on one widget does not stop the others from being written.
        for (id in ids) {
            // Each widget write is wrapped on its own, so one failing id cannot block the rest.
            runCatching {
                updateAppWidgetState(appContext, id) { prefs ->
                    prefs[SNAPSHOT_JSON_KEY] = json
                }
            }
        }
        // All state writes finish before the refresh is requested, so widgets render the new JSON.
        runCatching { SvxConnectWidget().updateAll(appContext) }
    }

    /**
     * Refreshes the snapshot timestamp of every placed widget; when the connection is down
     * the snapshot is also marked disconnected and cleared of transmit/talker info.
     */
    private suspend fun touchSnapshotMs() {
        val ids = runCatching {
            GlanceAppWidgetManager(appContext).getGlanceIds(SvxConnectWidget::class.java)
        }.getOrElse { emptyList() }
        if (ids.isEmpty()) return
        // The connection state is read once, so every widget gets the same decision in this pass.
        val nowDisconnected =
            container.connectionManager.connectionStateFlow.value == ConnectionState.Disconnected
        withContext(Dispatchers.IO) {
            for (id in ids) {
                runCatching {
                    updateAppWidgetState(appContext, id) { prefs ->
                        val cur = snapshotOrEmpty(prefs)
                        val newSnap = if (nowDisconnected) {
                            cur.copy(
                                timestampMs = System.currentTimeMillis(),
                                statusBucket = StatusBucket.DISCONNECTED,
                                statusDetail = "Disconnected",
                                transmitting = false,
                                currentTalkerCallsign = null
                            )
                        } else {
                            // While still connected, only the timestamp moves forward and all
                            // other state is kept.
                            cur.copy(timestampMs = System.currentTimeMillis())
                        }
                        prefs[SNAPSHOT_JSON_KEY] = WIDGET_JSON.encodeToString(newSnap)
                    }
                }
            }
        }
        // The refresh runs only after the IO loop has completed for all widgets.
        runCatching { SvxConnectWidget().updateAll(appContext) }
    }
}
