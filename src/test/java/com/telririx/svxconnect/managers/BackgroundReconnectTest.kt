/*
 * Checks that turning settings.airplaneAlerts on enqueues the unique WorkManager work
 * "svx-auto-reconnect" and that turning it off cancels it. WorkManager is initialized by hand
 * before an AppCoordinator is built. The test then flips the setting and polls with state(),
 * because the scheduling follows each change asynchronously.
 */
package com.telririx.svxconnect.managers

import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.telririx.svxconnect.App
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import androidx.startup.AppInitializer
import androidx.work.WorkManagerInitializer
import org.robolectric.RobolectricTestRunner
import unnamed.AppCoordinator
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BackgroundReconnectTest {
    /**
     * Polls every 50 ms for up to 10 s until the first WorkInfo of the unique work has the wanted
     * state. It returns the last state seen, or null if no work was ever found, so a timeout shows
     * up as a mismatch in the caller's assertEquals.
     */
    private fun state(app: App, want: WorkInfo.State?): WorkInfo.State? {
        val deadline = System.currentTimeMillis() + 10000
        var last: WorkInfo.State? = null
        while (System.currentTimeMillis() < deadline) {
            last = WorkManager.getInstance(app).getWorkInfosForUniqueWork("svx-auto-reconnect").get().firstOrNull()?.state
            if (last == want) break
            Thread.sleep(50)
        }
        return last
    }

    @Test
    fun settingSchedulesAndCancelsTheReconnectWork() {
        val app = RuntimeEnvironment.getApplication() as App
        // On a device the manifest's startup provider initializes WorkManager before the app's
        // container exists; Robolectric doesn't run it, so it is done here and a container made after it.
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
        val settings = AppCoordinator(app).settings
        settings.airplaneAlerts.value = true
        assertEquals(WorkInfo.State.ENQUEUED, state(app, WorkInfo.State.ENQUEUED))
        settings.airplaneAlerts.value = false
        assertEquals(WorkInfo.State.CANCELLED, state(app, WorkInfo.State.CANCELLED))
    }
}
