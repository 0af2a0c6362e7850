/*
 * Puts the POC home screen over the main screen whenever the coordinator's flow holds a step, and
 * shows nothing while it is null. Collecting the flow as state recomposes this function on each
 * change, so the overlay appears and disappears as the flow moves.
 */
@file:JvmName("PocShareOverlay")

package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import com.telririx.svxconnect.pocshare.PocCoordinator

// The main screen's way into the POC share screens: no file of the first commit opens
// PocScreens.pocHomeScreen, so the main screen shows it on top while the coordinator's pairing
// flow has a step to show (code, phone connected, comparison code, accept dialog, result) and
// returns to the tabs when the flow ends (result dismissed, attempt cancelled).

@Composable
fun pocShareOverlay(coordinator: PocCoordinator) {
    if (coordinator.flow.collectAsState().value != null) {
        // Passes true for the insets flag and zero for both flag masks, wrapping the current
        // composer first.
        PocScreens.pocHomeScreen(coordinator, true, ComposerImpl.wrap(currentComposer), 0, 0)
    }
}
