/*
 * Selects talk group 77, waits until it appears in the active profile's lastSelectedTgId, then
 * switches to a new profile carrying 12 and back again. After each switch the test checks that
 * settings.lastTalkGroupId and the talk group manager follow that profile. Returning to 77 after
 * the detour shows the value was stored in the first profile, not only in settings. waitFor polls
 * every 20 ms for up to 5 s and does not fail by itself.
 */
package unnamed

import com.telririx.svxconnect.App
import com.telririx.svxconnect.managers.Profile
import com.telririx.svxconnect.models.TalkGroup
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** SuspendFlowCollector's write-back: a setting the program changes goes back into the active profile. */
@RunWith(RobolectricTestRunner::class)
class ProfileWriteBackTest {
    private fun waitFor(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < deadline) Thread.sleep(20)
    }

    @Test
    fun aTalkGroupSelectedIsWrittenBackIntoTheProfileAndSurvivesASwitch() {
        val container = (RuntimeEnvironment.getApplication() as App).container
        val manager = container.profileManager
        waitFor { container.selectedProfileId.value != null }
        // The first profile's id is kept so the test can switch back to it, whatever its id is.
        val first = container.selectedProfileId.value!!
        container.talkGroupManager.select(TalkGroup(77L, 0, false))
        // The write-back into the profile happens asynchronously, so it is polled before the
        // assertion.
        waitFor { manager.activeProfile.value.lastSelectedTgId == 77L }
        assertEquals(77L, manager.activeProfile.value.lastSelectedTgId)

        runBlocking {
            manager.addProfile(Profile("p3", "Third", lastSelectedTgId = 12L))
            manager.switchProfile("p3")
        }
        waitFor { container.selectedProfileId.value == "p3" }
        assertEquals(12L, container.settings.lastTalkGroupId.value)
        runBlocking { manager.switchProfile(first) }
        waitFor { container.selectedProfileId.value == first }
        assertEquals(77L, container.settings.lastTalkGroupId.value)
        // The selection is checked as well as the setting, so the switch back must restore the
        // active talk group, not only the stored id.
        assertEquals(77L, container.talkGroupManager.selectedGroupId.value)
    }
}
