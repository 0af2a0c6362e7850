package com.telririx.svxconnect.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.appwidget.updateAll
import androidx.glance.state.PreferencesGlanceStateDefinition
import com.telririx.svxconnect.App
import com.telririx.svxconnect.audio.AudioForegroundService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import unnamed.ConnectionState

/**
 * BroadcastReceiver for all widget interactions.
 *
 * Routes by [Intent.action]:
 *  - [ACTION_DISCONNECT_ARM]:   2-tap safety arm step (writes timestamp to widget
 *                               state, repaints widget)
 *  - [ACTION_DISCONNECT_CONFIRM]: confirm step of the 2-tap disconnect (fires
 *                               only if armed within the window)
 *  - [ACTION_SELECT_TG]:        switch active talkgroup from widget lane
 *  - [ACTION_PTT_TOGGLE]:       wake the audio service and toggle the connection
 *  - [ACTION_CONNECT]:          connect via [AudioForegroundService]
 *
 * State writes run asynchronously on [actionScope].
 */
class WidgetActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The application context is used because the receiver's own context is only valid during
        // onReceive, and the coroutines launched here outlive that call.
        val app: Context = context.applicationContext
        when (intent.action) {
            ACTION_DISCONNECT_ARM      -> handleDisconnectArm(app)
            ACTION_DISCONNECT_CONFIRM  -> handleDisconnectConfirm(app)
            ACTION_SELECT_TG           -> {
                // A missing extra yields -1, and any value of zero or below is dropped without
                // doing anything.
                val tgId = intent.getLongExtra(EXTRA_TG_ID, -1L)
                if (tgId > 0L) handleSelectTg(app, tgId)
            }
            ACTION_PTT_TOGGLE          -> handlePttToggle(app)
            ACTION_CONNECT             -> handleConnect(app)
        }
    }

    // ── ACTION_DISCONNECT_ARM ────────────────────────────────────────────────

    /**
     * Tap 1 of the 2-tap disconnect. Writes the current wall-clock timestamp to
     * each widget instance's Glance state, then re-paints the widget so the
     * button re-renders in the armed state.
     */
    private fun handleDisconnectArm(app: Context) {
        // onReceive returns before this coroutine finishes, so the write and repaint can still be
        // running after the receiver is gone; nothing here keeps the process alive for them.
        actionScope.launch {
            val manager = GlanceAppWidgetManager(app)
            val ids = try {
                // If the ids cannot be read, the loop below does nothing, but the repaint still
                // runs.
                manager.getGlanceIds(SvxConnectWidget::class.java)
            } catch (e: Throwable) { emptyList() }
            // Stored as a string under a string key; the confirm step reads it back with
            // toLongOrNull, so both sides must keep the same key name and format.
            val nowMs = System.currentTimeMillis().toString()

            for (id in ids) {
                try {
                    updateAppWidgetState(app, id) { prefs ->
                        prefs[stringPreferencesKey("svxconnect.widget.disconnect_armed_ms")] = nowMs
                    }
                } catch (e: Throwable) {
                    // Failing instances are skipped.
                }
            }
            // Re-paint so the button shows the armed state.
            safeRepaint(app)
        }
    }

    // ── ACTION_DISCONNECT_CONFIRM ────────────────────────────────────────────

    /**
     * Tap 2 of the 2-tap disconnect. Confirms the arm ONLY if it was written less
     * than [ARM_WINDOW_MS] ago. The arm timestamp is cleared in every case; if the
     * arm timed out, no disconnect fires.
     *
     * When armed and within window: disconnects the connection manager, then
     * re-paints the widget.
     */
    private fun handleDisconnectConfirm(app: Context) {
        actionScope.launch {
            val manager = GlanceAppWidgetManager(app)
            val ids = try {
                manager.getGlanceIds(SvxConnectWidget::class.java)
            } catch (e: Throwable) { emptyList() }

            // Armed if any widget instance holds an arm timestamp within the window.
            var withinWindow = false
            // One armed instance is enough to confirm for all, since the arm step writes the same
            // stamp to every instance.
            for (id in ids) {
                try {
                    val prefs = getAppWidgetState(app, PreferencesGlanceStateDefinition, id)
                    val str = prefs[stringPreferencesKey("svxconnect.widget.disconnect_armed_ms")]
                    val parsed = str?.toLongOrNull() ?: 0L
                    // The arm counts only while now minus stamp is under ARM_WINDOW_MS: a stamp of
                    // 10_000 confirmed at 12_999 passes, at 13_000 it does not. A missing or
                    // non-numeric stamp parses to 0 and is never armed.
                    if (parsed > 0L && System.currentTimeMillis() - parsed < ARM_WINDOW_MS) withinWindow = true
                } catch (e: Throwable) {
                    // Unreadable instances count as not armed.
                }
            }

            // Always clear the arm state before any disconnect action — prevents a
            // second confirm tap from firing.
            for (id in ids) {
                // This clear runs whether or not the window matched, so a stale or expired arm
                // cannot carry over to a later confirm tap; it must stay before the disconnect.
                try {
                    updateAppWidgetState(app, id) {
                        it.remove(stringPreferencesKey("svxconnect.widget.disconnect_armed_ms"))
                    }
                } catch (e: Throwable) {
                    // Failing instances are skipped.
                }
            }

            // Only the connection is dropped here; the audio service is left running.
            if (withinWindow) {
                // The audio service is not stopped here, only the connection.
                try {
                    val c = App.container(app)
                    c.connectionManager.disconnect()
                } catch (e: Throwable) {
                    // Disconnect failures are ignored; the widget is still repainted.
                }
            }

            // Repainted in every case, so the button leaves the armed look even when the window
            // had expired.
            safeRepaint(app)
        }
    }

    // ── ACTION_SELECT_TG ────────────────────────────────────────────────────

    /**
     * Switch the active talkgroup from a widget lane tile tap.
     * When disconnected, wakes the service and connects before selecting the
     * talkgroup.
     */
    private fun handleSelectTg(app: Context, tgId: Long) {
        val c = try {
            App.container(app)
        } catch (e: Throwable) {
            // Without the container there is nothing to act on, so the tap is dropped.
            return
        }
        // In the disconnected case, wake the service and connect so the new TG
        // selection takes effect. Skipped when the user has explicitly set keepAlive=true.
        val isDisconnected = c.connectionManager.connectionStateFlow.value == ConnectionState.Disconnected
        // With keepAlive on, the service is not started and no reconnect is asked for, and only
        // the talkgroup selection below runs.
        if (isDisconnected && !c.settings.keepAliveInBackground.value) {
            runCatching { AudioForegroundService.startAudioService(app) }
            // Also trigger a connect.
            runCatching { c.connectionManager.maybeReconnect(true) }
        }
        // Runs in every case, even when the service start or reconnect above threw, since each
        // step has its own runCatching.
        runCatching { c.talkGroupManager.selectGroupById(tgId) }
    }

    // ── ACTION_PTT_TOGGLE ────────────────────────────────────────────────────

    /**
     * Toggle connection:
     *   1. Call [AudioForegroundService.startAudioService] to make sure the
     *      service is running.
     *   2. Then toggle the connection.
     */
    private fun handlePttToggle(app: Context) {
        // One runCatching covers all three steps: if the container lookup throws, neither the
        // service start nor the toggle happens, and if the service start throws, the toggle is
        // skipped.
        runCatching {
            val c = App.container(app)
            // Ensure the service is alive before dispatching the toggle.
            AudioForegroundService.startAudioService(app)
            // Called after the service start so the toggle runs with the service already asked to
            // run.
            c.toggleConnection()
        }
    }

    // ── ACTION_CONNECT ──────────────────────────────────────────────────────

    /**
     * Connect: starts the foreground service using
     * [AudioForegroundService.startAudioService], then triggers a reconnect.
     */
    private fun handleConnect(app: Context) {
        runCatching {
            AudioForegroundService.startAudioService(app)
        }

        // Also trigger a reconnect, independent of whether the service start succeeded.
        runCatching {
            val c = App.container(app)
            c.connectionManager.maybeReconnect(true)
        }
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    private suspend fun safeRepaint(app: Context) {
        try {
            // Repaints every instance of the widget, not just the one that was tapped.
            SvxConnectWidget().updateAll(app)
        } catch (e: Throwable) {
            // Repaint failures are ignored.
        }
    }

    companion object {
        /** Select a talkgroup from a widget lane. */
        const val ACTION_SELECT_TG           = "com.telririx.svxconnect.widget.SELECT_TG"
        /** Intent extra carrying the numeric talkgroup ID to select. */
        const val EXTRA_TG_ID                = "tgId"
        /**
         * Despite the name, this action toggles the connection, not transmit.
         */
        const val ACTION_PTT_TOGGLE          = "com.telririx.svxconnect.widget.PTT_TOGGLE"
        /** Connect via widget — starts foreground audio service. */
        const val ACTION_CONNECT             = "com.telririx.svxconnect.widget.CONNECT"
        /** 2-tap disconnect, step 1: arm the confirmation window. */
        const val ACTION_DISCONNECT_ARM      = "com.telririx.svxconnect.widget.DISCONNECT_ARM"
        /** 2-tap disconnect, step 2: execute disconnect if still armed. */
        const val ACTION_DISCONNECT_CONFIRM = "com.telririx.svxconnect.widget.DISCONNECT_CONFIRM"

        /** Time window (ms) between DISCONNECT_ARM and DISCONNECT_CONFIRM. */
        const val ARM_WINDOW_MS = 3_000L

        /**
         * Scope for fire-and-forget Glance state writes.
         *
         * Not bound to a lifecycle (BroadcastReceiver has none); runs off the
         * main thread.
         */
        private val actionScope: CoroutineScope =
            CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }
}
