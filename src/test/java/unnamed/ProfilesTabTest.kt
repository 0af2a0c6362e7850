/*
 * Drives MainActivity's Compose screen under Robolectric. open() builds the activity, replaces its
 * ProfileManager store with two known profiles, idles Compose and opens the Profiles tab. The
 * tests then press Use, Remove with Delete, and Set default on the profile cards. Each checks the
 * manager's state and the screen's texts, polling with until, because the store changes and the
 * recomposition land asynchronously.
 */
package unnamed

import com.telririx.svxconnect.MainActivity
import com.telririx.svxconnect.managers.Profile
import com.telririx.svxconnect.managers.ProfileStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The main screen's Profiles tab (WidgetLambda's profile cards) on the program's ProfileManager. */
@RunWith(RobolectricTestRunner::class)
class ProfilesTabTest {
    private lateinit var manager: ProfileManager

    /** Two profiles, Default (active, default) and Club, then the Profiles tab. */
    private fun open() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        manager = AppContainers.of(activity).profileManager
        val club = Profile("p_club", "Club", reflectorDomain = "club.example", callsign = "SM0ABC", authMode = AuthType.CallPassword)
        // replaceStore swaps in the whole store, so the tab starts from the same two profiles
        // whatever the activity loaded at startup.
        runBlocking { manager.replaceStore(ProfileStore(1, "p_default", listOf(Profile("p_default", "Default", isDefault = true), club))) }
        ComposeScreens.idle()
        ComposeScreens.click("Profiles")
        until { ComposeScreens.texts().contains("Club") }
    }

    private fun until(check: () -> Boolean) {
        // The check is tried up to 100 times, 20 ms apart, with Compose idled after each try, so
        // the wait lasts about 2 s. The final assertTrue fails the test if the check still does
        // not hold.
        repeat(100) { if (check()) return; Thread.sleep(20); ComposeScreens.idle() }
        assertTrue(check())
    }

    @Test
    fun listsTheProfilesWithTheActiveOneMarkedAndUseSwitchesToAnother() {
        open()
        val texts = ComposeScreens.texts()
        // The Default card shows the star and the active marker, while Club's line joins callsign,
        // domain and the password auth label with middle dots. The text list is the failure
        // message.
        assertTrue(texts.toString(), texts.containsAll(listOf("Default \u2605  \u2022  active", "cert", "Active", "Club", "SM0ABC \u00b7 club.example \u00b7 password", "Use")))
        ComposeScreens.click("Use")
        until { manager.activeProfile.value.id == "p_club" }
        // The Radio tab comes up to connect with it.
        assertTrue(ComposeScreens.texts().contains("Connect"))
    }

    @Test
    fun removeAsksAndDeletesTheProfile() {
        open()
        ComposeScreens.click("Remove")
        // The first Remove is the Default card's, as the dialog text names Default.
        assertTrue(ComposeScreens.texts().contains("Delete the profile \u201cDefault\u201d and its settings?"))
        ComposeScreens.click("Delete")
        until { manager.profiles.value.map { it.id } == listOf("p_club") }
        // Deleting the active default leaves Club as the only profile, and it becomes active.
        assertEquals("p_club", manager.activeProfile.value.id)
        assertFalse(ComposeScreens.texts().contains("Delete profile?"))
    }

    @Test
    fun setDefaultMovesTheStar() {
        open()
        ComposeScreens.click("Set default")
        // The default flag in the store moves first; the second wait covers the recomposed card
        // that shows the star after Club.
        until { manager.profiles.value.single { it.isDefault }.id == "p_club" }
        until { ComposeScreens.texts().contains("Club \u2605") }
    }
}
