/*
 * Shows a button whose content StatusActionContent draws from a state holder, then changes the
 * connection state and checks that the label follows. Connecting already shows Disconnect, so the
 * label changes as soon as a connection starts, not only once it is up.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatusActionContentTest {
    @Test
    fun connectButtonLabelFollowsTheConnectionState() {
        val state = mutableStateOf<Any?>(ConnectionState.Disconnected)
        val button: @Composable () -> Unit = {
            Buttons.button({ }, Modifier, true, null, null, null, null, null, StatusActionContent(state, 2), currentComposer, 0, 508)
        }
        ComposeScreens.show { AppTheme.apply(button, currentComposer, 0) }
        assertEquals(listOf("Connect"), ComposeScreens.texts())
        state.value = ConnectionState.Connecting
        // Idling lets the state change recompose before the texts are read.
        ComposeScreens.idle()
        assertEquals(listOf("Disconnect"), ComposeScreens.texts())
    }
}
