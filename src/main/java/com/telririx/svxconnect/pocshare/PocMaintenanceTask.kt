/*
 * Once loaded and configured, checks status, syncs settings, enforces grace, then processes the
 * queue; PocMaintenanceTask only forwards here.
 */
package com.telririx.svxconnect.pocshare

internal suspend fun PocCoordinator.runMaintenance() {
    if (!_loaded.value) return
    if (!isConfigured()) return
    checkStatus()
    settingsSync()
    enforceGraceIfNeeded()
    processQueue()
}

/** The maintenance pass as PocCoordinator calls it: `PocMaintenanceTask(this).run()`. */
internal class PocMaintenanceTask(private val coordinator: PocCoordinator) {
    suspend fun run() = coordinator.runMaintenance()
}
