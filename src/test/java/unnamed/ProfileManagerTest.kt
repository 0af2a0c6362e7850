/*
 * Exercises ProfileManager's persistence in the app's settings DataStore. app() removes the
 * profiles_json key first, so each new manager starts with only p_default. Profiles are created
 * through CreateProfileCoroutine as the confirm button does, then edited, switched, made default
 * and deleted. A second ProfileManager built on the same app reads the results back, which shows
 * that the edits reached the DataStore.
 */
package unnamed

import com.telririx.svxconnect.App
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProfileManagerTest {
    private fun app(): App {
        val app = RuntimeEnvironment.getApplication() as App
        runBlocking { app.settingsDataStore.edit { it.remove(stringPreferencesKey("profiles_json")) } }
        return app
    }

    /** Runs the add-profile coroutine as the screen's confirm button does. */
    private fun add(manager: ProfileManager, name: String) = runBlocking {
        // suspendCoroutineUninterceptedOrReturn hands the current continuation to invoke. If
        // invoke returns COROUTINE_SUSPENDED, runBlocking waits until the coroutine resumes it;
        // otherwise the returned value is the result.
        suspendCoroutineUninterceptedOrReturn<Any?> { CreateProfileCoroutine(ProfileRepository(manager), name, null).invoke(it) }
    }

    @Test
    fun addEditRenameSwitchAndDeleteArePersisted() {
        val app = app()
        val manager = ProfileManager(app)
        assertEquals(listOf("p_default"), manager.profiles.value.map { it.id })

        add(manager, "Club")
        val club = manager.storeFlow.value.profiles.last()
        assertEquals("Club", club.displayName)
        // New ids take the form p_<part>_<part>, each part made only of digits and lowercase
        // letters.
        assertTrue(club.id.matches(Regex("p_[0-9a-z]+_[0-9a-z]+")))
        assertEquals(club.id, manager.storeFlow.value.activeId)

        // Edit and rename; the id cannot be changed by the edit.
        assertTrue(runBlocking { manager.editProfile(club.id) { it.copy(id = "other", displayName = "Club 2", callsign = "SM0ABC", reflectorPort = 5301) } })
        // editProfile reports false when no profile has the id. The true result above comes with
        // the id change being ignored, as the reread below shows club.id unchanged.
        assertFalse(runBlocking { manager.editProfile("missing") { it.copy(displayName = "x") } })

        // A second manager reads what the first one wrote to the DataStore.
        val reread = ProfileManager(app)
        val stored = reread.activeProfile.value
        assertEquals(listOf(club.id, "Club 2", "SM0ABC", 5301), listOf(stored.id, stored.displayName, stored.callsign, stored.reflectorPort))

        runBlocking { reread.switchProfile("p_default") }
        assertEquals("p_default", reread.activeProfile.value.id)
        runBlocking { reread.switchProfile("unknown") }
        // Switching to an id that does not exist leaves activeId as it was.
        assertEquals("p_default", reread.storeFlow.value.activeId)

        // Deleting the active profile hands activity to the default; deleting the last one starts over.
        runBlocking { reread.setDefaultProfile(club.id); reread.deleteProfile("p_default") }
        assertEquals(club.id, reread.activeProfile.value.id)
        runBlocking { reread.deleteProfile(club.id) }
        // Deleting the only remaining profile leaves a store that a new manager reads as a single
        // p_default named Default.
        assertEquals(listOf("p_default" to "Default"), ProfileManager(app).profiles.value.map { it.id to it.displayName })
    }
}
