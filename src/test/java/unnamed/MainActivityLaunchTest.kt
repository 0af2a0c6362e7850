/*
 * Launches MainActivity under Robolectric and drives it through ComposeScreens and raw key events.
 * It checks the tabs and the keep-screen-on flag, the one-time key help pager on the PNC380 model,
 * the PNC380 key handling of talk-group selection, mute and lock, and the auto-sleep timeout.
 * Settings come from the shared AppSettings instance that the app creates, and each test sets the
 * values it depends on before launching.
 */
package unnamed

import android.os.Looper
import android.view.KeyEvent
import android.view.WindowManager
import com.telririx.svxconnect.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityLaunchTest {
    @Test
    fun launchShowsTheRadioTabsConnectControlAndEachTabOnClick() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ComposeScreens.idle()
        val texts = ComposeScreens.texts()
        // The full text list is the failure message, so a failed check shows what the screen held.
        assertTrue(texts.toString(), texts.containsAll(listOf("Connect", "Radio", "Traffic", "Profiles", "Settings")))
        // The keep-screen-on setting (on by default) holds the window awake while resumed.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        // Each tab shows its own marker text, and "Connect" appears only on the Radio tab.
        for ((tab, shows) in listOf("Traffic" to "Recenter on QTH", "Profiles" to "Active", "Settings" to "Active profile:")) {
            ComposeScreens.click(tab)
            assertTrue(ComposeScreens.texts().contains(shows))
            assertFalse(ComposeScreens.texts().contains("Connect"))
        }
        ComposeScreens.click("Radio")
        assertTrue(ComposeScreens.texts().contains("Connect"))
    }

    @Test
    fun onAPnc380TheKeyHelpPagesWithLeftRightAndClosesForGoodOnOk() {
        // The key help only appears on this model.
        ShadowBuild.setModel("PNC380")
        // With showBattery false the help appears at launch; closing it sets the value to true,
        // which the assertion after OK checks.
        AppSettings.instance!!.showBattery.value = false
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ComposeScreens.idle()
        val first = ComposeScreens.texts()
        assertTrue(first.toString(), first.containsAll(listOf("Keys on this radio", "Previous / next talkgroup", "1 / 5", "\u25c0 \u25b6 to browse", "Connect")))

        ComposeScreens.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertTrue(ComposeScreens.texts().contains("Lock / unlock the talkgroup"))
        ComposeScreens.press(KeyEvent.KEYCODE_DPAD_LEFT)
        assertTrue(ComposeScreens.texts().contains("Previous / next talkgroup"))
        // From page 1, five presses right would reach page 6, but the pager stops at page 5.
        repeat(5) { ComposeScreens.press(KeyEvent.KEYCODE_DPAD_RIGHT) }
        val last = ComposeScreens.texts()
        assertTrue(last.toString(), last.containsAll(listOf("Leave for Android", "5 / 5", "Press OK to close. Shown only once.")))

        ComposeScreens.press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(activity.appState.settings.showBattery.value)
        assertFalse(ComposeScreens.texts().contains("Keys on this radio"))
        // Only the activity's window remains, so the help was a separate window and it has closed.
        assertEquals(1, ComposeScreens.windows().size)
    }

    @Test
    fun pnc380KeysStepSelectMuteAndGuardTheLockOfTheTalkGroupManager() {
        ShadowBuild.setModel("PNC380")
        val settings = AppSettings.instance!!
        // Set to true here so that the key help does not open and take the key events.
        settings.showBattery.value = true
        settings.favoriteGroupsJson.value = "91,92,93"
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tb = activity.appState.talkGroupManager
        // Arguments are the down time, the event time, the action and the repeat count, so each
        // press is timed precisely and no real clock is needed.
        fun key(code: Int, down: Long, at: Long, action: Int, repeat: Int = 0) =
            activity.dispatchKeyEvent(KeyEvent(down, at, action, code, repeat))
        // Right with nothing selected takes the first group; left from it wraps to the last.
        key(KeyEvent.KEYCODE_DPAD_RIGHT, 0, 0, KeyEvent.ACTION_DOWN)
        assertEquals(91L, tb.selectedGroupIdFlow.value)
        key(KeyEvent.KEYCODE_DPAD_LEFT, 10, 10, KeyEvent.ACTION_DOWN)
        assertEquals(93L, tb.selectedGroupIdFlow.value)
        // OK twice within 300 ms mutes the selected group.
        for (t in listOf(100L, 200L)) {
            // The activity reports the OK down as handled.
            assertTrue(key(KeyEvent.KEYCODE_DPAD_CENTER, t, t, KeyEvent.ACTION_DOWN))
            key(KeyEvent.KEYCODE_DPAD_CENTER, t, t + 50, KeyEvent.ACTION_UP)
        }
        assertEquals(setOf(93L), tb.mutedIds.value)
        assertEquals("TG 93 muted", ShadowToast.getTextOfLatestToast())
        // OK held locks only while connected.
        key(KeyEvent.KEYCODE_DPAD_CENTER, 1000, 1000, KeyEvent.ACTION_DOWN)
        // A repeat of the same down one second later, with repeat count 1, counts as the key being
        // held.
        key(KeyEvent.KEYCODE_DPAD_CENTER, 1000, 2000, KeyEvent.ACTION_DOWN, 1)
        assertEquals("Connect first to lock a talkgroup", ShadowToast.getTextOfLatestToast())
        // Nothing is connected in this test, so the hold only shows the toast and leaves the group
        // unlocked.
        assertEquals(false, tb.lockedFlow.value)
        // The Radio tab's collectors take the changes in: a UI dispatch still queued when a test ends
        // is dropped with the looper and leaves Compose's static main dispatcher waiting for it.
        ComposeScreens.idle()
    }

    @Test
    fun theAutoSleepTimeoutLetsTheScreenTurnOffAfterItsMinutes() {
        val settings = AppSettings.instance!!
        // retryDelay serves as the auto-sleep timeout in minutes here: 5 means the flag drops
        // after five minutes of looper time.
        settings.retryDelay.value = 5
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val keptOn = { activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0 }
        assertTrue(keptOn())
        // At 4 minutes the flag is still set; one more minute reaches 5 and clears it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4))
        assertTrue(keptOn())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        assertFalse(keptOn())
        // The settings store outlives the test, so the timeout is reset to keep later launches
        // from using it.
        settings.retryDelay.value = 0
    }
}
