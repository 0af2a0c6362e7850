/*
 * Switches the app container to a new profile and checks three results: the profile's domain,
 * port, callsign and email are copied into AppSettings, connectionManager.generation goes up, and
 * the profile's lastSelectedTgId becomes the selected talk group. waitFor polls every 20 ms for up
 * to 5 s and returns without failing on timeout, so the assertions that follow report the failure.
 */
package unnamed

import com.telririx.svxconnect.App
import com.telririx.svxconnect.managers.Profile
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProfileSettingsSyncTest {
    private fun waitFor(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < deadline) Thread.sleep(20)
    }

    @Test
    fun switchingProfileCopiesItIntoTheSettingsAndDisconnects() {
        val container = (RuntimeEnvironment.getApplication() as App).container
        // The container applies its profile asynchronously after startup, so the test waits for
        // p_default before comparing against it.
        waitFor { container.selectedProfileId.value == "p_default" }
        assertEquals("p_default", container.selectedProfileId.value)
        // The generation is read before the switch so the disconnect shows as an increase.
        val generation = container.connectionManager.generation

        val second = Profile("p2", "Second", reflectorDomain = "reflector.test", reflectorPort = 5301,
            callsign = "N0CALL", email = "n0call@test", lastSelectedTgId = 91L)
        runBlocking {
            container.profileManager.addProfile(second)
            container.profileManager.switchProfile("p2")
        }
        waitFor { container.selectedProfileId.value == "p2" }

        val settings = container.settings
        assertEquals("reflector.test", settings.accountName.value)
        assertEquals(5301, settings.serverPort.value)
        assertEquals("N0CALL", settings.callsign.value)
        assertEquals("n0call@test", settings.email.value)
        // The switch disconnects the reflector client and selects the profile's last talk group.
        assertTrue(container.connectionManager.generation > generation)
        assertEquals(91L, container.talkGroupManager.selectedGroupId.value)
    }
}
