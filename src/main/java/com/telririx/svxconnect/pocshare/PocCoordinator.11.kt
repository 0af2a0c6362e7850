package com.telririx.svxconnect.pocshare

import android.app.Application
import java.security.SecureRandom
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject
import unnamed.DeviceSettingsHost
import unnamed.PairingState
import unnamed.ProfileConnectionApi

/**
 * Coordinates the saved PoC pairing: runs the status loop, syncs remote settings and
 * submits queued reports.
 */
class PocCoordinator(
    application: Application,
    private val host: ProfileConnectionApi, // applies and reads device settings
) {
    private val ctx = application.applicationContext
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val ops = Mutex()

    private val store = PocStore(ctx)
    private val api = PocShareClient()
    private val rng = SecureRandom()
    val pairing = PairingState(store, now = { System.currentTimeMillis() })

    /** Latest settings revision announced by the server; when it is newer than the applied
     * revision, the next sync refetches the settings. */
    @Volatile
    private var seenSettingsRevision: Long = 0

// ---- settings capability -------------------------------------------------------------------

    /**
     * Remote settings sync: when a newer revision is announced, fetch the settings, apply the
     * accepted ones and store the revision; then report the device's current settings if they
     * changed since the last report.
     */
    private suspend fun settingsSync() {
        var p = store.value.pairing ?: return
        // Settings are fetched only when the server has announced a revision newer than the
        // applied one.
        if (seenSettingsRevision > p.settingsApplied) {
            val got = call(2) { api.getSettings(p.pairingId, p.pocToken) }
            val view = (got as? PairingOutcome.Ok)?.view ?: return
            val capsule = view.settings
            val rev = capsule?.revision ?: 0
            if (view.state == "active" && capsule != null && rev > p.settingsApplied) {
                val decoded = SettingsCodec.decode(capsule.values ?: JsonObject(emptyMap()))
                logSettingsDoc("fetched", rev, decoded.accepted)
                // Refusals from decoding and from the host are merged, deduplicated and sorted so
                // the stored list and the report stay stable.
                val refused =
                    (decoded.refused + (host as DeviceSettingsHost).applyDeviceSettings(decoded.accepted))
                        .distinct()
                        .sorted()
                logSettingsNotTaken(rev, decoded.accepted)
                val updated =
                    ops.withLock {
                        store.update { file ->
                            file.pairing?.takeIf { it.pairingId == p.pairingId }?.let {
                                file.copy(
                                    pairing =
                                        it.copy(
                                            settingsApplied = rev,
                                            lastSettingsAt = now(),
                                            settingsRefused = refused,
                                        ),
                                )
                            } ?: file
                        }.pairing
                    } ?: return
                // The pairing may have been cleared or replaced while the fetch ran; stop instead
                // of reporting against a different pairing.
                p = updated.takeIf { it.pairingId == p.pairingId } ?: return
            }
        }
        val current = (host as DeviceSettingsHost).readDeviceSettings()
        // The key ties the report to the applied revision and the encoded settings, so a new
        // revision triggers a report even when values are unchanged.
        val reportKey = "${p.settingsApplied}:${SettingsCodec.encode(current)}"
        if (reportKey == p.lastSettingsReport) return
        val body =
            PocJson.json.encodeToString(
                SettingsReportRequest.serializer(),
                SettingsReportRequest(p.settingsApplied, SettingsCodec.toJson(current), p.settingsRefused),
            )
        // On a failed upload the report key is not stored, so the next pass retries.
        if (call(2) { api.putSettingsReport(p.pairingId, p.pocToken, body) } !is
            PairingOutcome.Ok
        ) { return }
        // A failure to persist the key only causes a repeat report on the next pass.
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
            // For example, a 900 s interval gives a wait between 810 000 and 990 000 ms.
            val wait = (cadenceMs * (0.9 + rng.nextDouble() * 0.2)).toLong()
            delay(wait)
        }
    }

}
