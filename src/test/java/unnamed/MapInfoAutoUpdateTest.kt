/*
 * Drives the launched app end to end: a PortalStub serves a talk group table and a callsign table,
 * and the active profile is pointed at a reflector with the auto-update switch off. The Settings
 * tab's switch is then turned on, and the test checks that the portal was asked exactly twice. The
 * svxconnect.portal.url system property routes portal requests to the stub, and tearDown hands it
 * back to LoopbackHosts.restore. A collector on settings.audioDevice records the moment the table
 * arrives, because a later re-application of the profile can overwrite the stored value.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.util.concurrent.atomic.AtomicBoolean
import org.robolectric.RobolectricTestRunner
import stubs.PortalStub
import unnamed.SettingsTab.app
import unnamed.SettingsTab.toggle
import unnamed.SettingsTab.openSettings
import unnamed.SettingsTab.waitFor

/** Issue 18: "Update from portal automatically" switched on in the launched app's Settings tab fills the map info from the portal, once. */
@RunWith(RobolectricTestRunner::class)
class MapInfoAutoUpdateTest {
    @After
    fun tearDown() = LoopbackHosts.restore("svxconnect.portal.url")

    @Test
    fun switchingAutoUpdateOnFillsTheTalkGroupInfoOnce() {
        PortalStub(mapOf(262 to "Germany"), mapOf("DL1ABC" to "Munich club station")).use { portal ->
            System.setProperty("svxconnect.portal.url", portal.baseUrl)
            val settings = app.container.settings
            runBlocking { app.container.profileManager.updateActiveProfile { it.copy(reflectorDomain = "reflector.example.net", enhancedReflector = true, mapInfoAutoUpdate = false) } }
            // The toggle must not happen before the profile has reached the settings, or that
            // application could undo it. Here accountName carries reflectorDomain, and keepAwake
            // false stands for the switch being off.
            waitFor { settings.accountName.value == "reflector.example.net" && !settings.keepAwake.value }
            // the load's three settings may be put back by a re-application of the profile still on its way (the
            // write-back race, README): the table is seen as it reaches the setting the Talkgroup info JSON field shows
            val filled = AtomicBoolean()
            // Dispatchers.Unconfined runs the collector in the thread that emits, so every value
            // passing through audioDevice is checked, even one that is replaced soon after.
            val seen = CoroutineScope(Dispatchers.Unconfined).launch { settings.audioDevice.collect { if ("\"262\":\"Germany\"" in it) filled.set(true) } }
            openSettings()
            toggle("Update from portal automatically")
            // that race can undo the switch too: switched again until it stays
            waitFor { if (!settings.keepAwake.value) toggle("Update from portal automatically"); filled.get() }
            seen.cancel()
            // The pause gives a second load time to start before the requests are counted, so a
            // duplicate load would show as 4 requests instead of 2.
            Thread.sleep(1000)
            // one load: talkgroups.json and callsigns.json
            assertEquals(2, portal.requests.get())
        }
    }
}
