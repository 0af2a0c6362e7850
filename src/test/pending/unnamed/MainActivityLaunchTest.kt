// Pending: compiles once MainActivity is in the build. The same screen (MainScreenContent ->
// AppTheme -> Surface -> MainScaffold with the help overlay, and the PiP screen) passed with
// throwaway stand-ins for MainActivity and ConnectionController.
package unnamed

import com.telririx.svxconnect.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityLaunchTest {
    @Test
    fun launchShowsTheTabsAndTheRadioTabsConnectControl() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        ComposeScreens.idle()
        val texts = ComposeScreens.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Connect", "Radio", "Traffic", "Profiles", "Settings")))
    }
}
