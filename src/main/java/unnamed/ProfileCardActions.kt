/*
 * These are the click handlers of one profile card. Each handler launches its profile-manager call
 * in the card's scope and returns at once, so the click never waits for the store.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableState
import com.telririx.svxconnect.managers.Profile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The profile card's button actions (WidgetLambda kind 1), whose code the first commit lacks; the
// card remembers each per profile, and they run on the program's ProfileManager.

/** Kind 2, the "Use" / "Active" button: makes the profile the active one and shows the Radio tab (tab 0), where it connects. */
class ProfileAction(val scope: CoroutineScope, val context: Context, val coordinator: AppCoordinator, val profile: Profile,
                    val tab: MutableState<Any?>, val kind: Byte) : () -> Unit {
    override fun invoke() {
        scope.launch { coordinator.profileManager.switchProfile(profile.id) }
        // The tab is set right away, without waiting for the launched switch to complete.
        tab.value = 0
    }
}

/** Kind 5, the button ProfileLabel names: makes the profile the default one (the star). */
class ProfileTask(val scope: CoroutineScope, val context: Context, val coordinator: AppCoordinator, val profile: Profile,
                  val kind: Byte) : () -> Unit {
    override fun invoke() {
        // Only the id is captured, so the default flag goes to whatever profile the manager holds
        // under that id when the coroutine runs.
        scope.launch { coordinator.profileManager.setDefaultProfile(profile.id) }
    }
}
