package com.telririx.svxconnect.managers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.telririx.svxconnect.App
import com.telririx.svxconnect.audio.AudioForegroundService
import kotlinx.coroutines.delay
import timber.log.Timber
import unnamed.ConnectionState
import unnamed.CredentialPaths.credentialFile
import unnamed.CredentialPaths.profileDirectory as credentialDirectory

/**
 * Airplane-mode alert: if the airplane alerts preference is on, bring the audio
 * service up and ask the connection manager to reconnect — but only if it isn't
 * already connected/connecting.
 *
 * After kicking a reconnect the state is polled for up to ~30 s, then the
 * worker returns.
 */
class ReconnectWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val ctx = applicationContext
        val container = (ctx.applicationContext as App).container
        val connection = container.connectionManager
        val settings = container.settings

        // Nothing to do while the feature is off.
        if (!settings.airplaneAlerts.value) return Result.success()

        // Don't bring audio/network up in the background while any of these is on.
        if (settings.compactView.value) return Result.success()
        if (settings.highContrast.value) return Result.success()
        if (settings.isAppLocked.value) return Result.success()

        // Already up or coming up — nothing to do.
        val current = connection.connectionStateFlow.value
        // Any state but Disconnected, including in-between ones, counts as up or coming up and is
        // left alone.
        if (current != ConnectionState.Disconnected) {
            Timber.d("ReconnectWorker: state=$current, no action")
            return Result.success()
        }

        // Skip cleanly so we don't wake the service for an unconfigured install.
        if (settings.callsign.value.trim().uppercase().isEmpty() ||
            settings.accountName.value.trim().isEmpty()
        ) {
            Timber.d("ReconnectWorker: not configured, skipping")
            return Result.success()
        }

        // A certificate for the active profile is required.
        val dir = credentialDirectory(ctx, container.profileManager.activeProfile.value.id)
        val host = settings.callsign.value.trim().uppercase()
        if (!credentialFile(dir, host, "crt").exists()) {
            Timber.d("ReconnectWorker: no certificate for $host, skipping")
            return Result.success()
        }

        // Wake the audio service and nudge the connection manager.
        AudioForegroundService.start(ctx)
        // The service is started before the reconnect is requested, so audio is up when the link
        // comes up.
        connection.maybeReconnect(false)

        // Poll the state for up to 30 s.
        val deadline = System.currentTimeMillis() + 30_000L
        // The deadline uses wall-clock time, so a clock change can shorten or stretch the 30 s
        // window.
        while (System.currentTimeMillis() < deadline) {
            when (connection.connectionStateFlow.value) {
                ConnectionState.Connected -> {
                    Timber.d("ReconnectWorker: connected")
                    return Result.success()
                }
                ConnectionState.Disconnected -> {
                    // A status message while disconnected ends the attempt.
                    val terminal = connection.statusMessageFlow.value
                    // A null status message while disconnected keeps polling, since the attempt
                    // may not have started yet.
                    if (terminal != null) {
                        Timber.d("ReconnectWorker: terminal outcome (reconnect aborted): $terminal")
                        return Result.failure()
                    }
                }
                else -> Unit
            }
            // Polling every 500 ms gives at most about 60 checks in the 30 s window.
            delay(500)
        }
        Timber.d("ReconnectWorker: deadline reached, leaving reconnect to ConnectionManager")
        // Timing out still reports success, so the worker is not retried for a slow connect.
        return Result.success()
    }
}
