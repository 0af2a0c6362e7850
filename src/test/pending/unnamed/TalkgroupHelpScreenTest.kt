// Pending: compiles once ConnectionController is in the build. It passed with a throwaway stand-in
// ConnectionController(settings) holding AppSettings.
package unnamed

import android.content.Context
import android.view.KeyEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class TalkgroupHelpScreenTest {
    @Test
    fun keyHelpPagesWithLeftRightAndClosesForGoodOnOk() {
        ShadowBuild.setModel("PNC380")
        val settings = AppSettings(RuntimeEnvironment.getApplication() as Context)
        settings.showBattery.value = false
        val controller = ConnectionController(settings)
        val screen: @Composable () -> Unit = { TalkgroupHelpScreen.TalkgroupHelp(controller, ComposerImpl.wrap(currentComposer), 0) }
        ComposeScreens.show { AppTheme.apply(screen, currentComposer, 0) }
        val first = ComposeScreens.texts()
        assertTrue(first.toString(), first.containsAll(listOf("Keys on this radio", "Previous / next talkgroup", "1 / 5", "\u25c0 \u25b6 to browse")))

        ComposeScreens.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertTrue(ComposeScreens.texts().contains("Lock / unlock the talkgroup"))
        ComposeScreens.press(KeyEvent.KEYCODE_DPAD_LEFT)
        assertTrue(ComposeScreens.texts().contains("Previous / next talkgroup"))
        repeat(4) { ComposeScreens.press(KeyEvent.KEYCODE_DPAD_RIGHT) }
        val last = ComposeScreens.texts()
        assertTrue(last.toString(), last.containsAll(listOf("Leave for Android", "5 / 5", "Press OK to close. Shown only once.")))
        ComposeScreens.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertTrue(ComposeScreens.texts().contains("5 / 5"))

        ComposeScreens.press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertTrue(settings.showBattery.value)
        assertFalse(ComposeScreens.texts().contains("Keys on this radio"))
        assertEquals(emptyList<String>(), ComposeScreens.texts())
    }
}
