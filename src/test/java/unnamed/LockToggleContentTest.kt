/*
 * Renders LockToggleContent in its active-profile form inside AppTheme and checks the button label
 * as the Profile state changes. A star is appended for the default profile, and a blank name shows
 * as "Default". Changing the state and idling recomposes the same content, with no second show.
 */
package unnamed

import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import com.telririx.svxconnect.managers.Profile
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LockToggleContentTest {
    @Test
    fun activeProfileLabelStarsTheDefaultAndNamesABlankOneDefault() {
        // The Settings tab's active-profile button label (LockToggleContent kind 1), remembered as RadioSettingsKt does.
        val active = mutableStateOf(Profile("p1", "Home", isDefault = true))
        ComposeScreens.show {
            // LockToggleContent reads the profile from the mutable state on each composition, so
            // setting the state later changes the label without another show.
            AppTheme.apply(ComposableLambda.rememberLambda(1009116819, LockToggleContent(active, 1.toByte()), currentComposer), currentComposer, 0)
        }
        // The star character is appended after a space because the profile is marked default.
        assertEquals(listOf("Home \u2605"), ComposeScreens.texts())
        // A name made only of whitespace counts as blank; isDefault is false here, so no star
        // follows "Default".
        active.value = Profile("p2", " ")
        ComposeScreens.idle()
        assertEquals(listOf("Default"), ComposeScreens.texts())
    }
}
