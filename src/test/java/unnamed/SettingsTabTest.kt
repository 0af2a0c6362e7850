/*
 * Drives the Settings tab of a launched MainActivity through Compose semantics. SettingsTab opens
 * the tab and finds, clicks and types into nodes by text, content description and screen position.
 * One test walks a profile through add, rename, switch and delete, checking ProfileManager's flows
 * after each step. The other enters a callsign and reads it back through a new AppCoordinator.
 * Profile changes arrive asynchronously, so steps wait with waitFor, which idles the screen
 * between polls.
 */
package unnamed

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.telririx.svxconnect.App
import com.telririx.svxconnect.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.SettingsTab.all
import unnamed.SettingsTab.app
import unnamed.SettingsTab.clickNode
import unnamed.SettingsTab.described
import unnamed.SettingsTab.openSettings
import unnamed.SettingsTab.rowAction
import unnamed.SettingsTab.texts
import unnamed.SettingsTab.type
import unnamed.SettingsTab.waitFor

/** The program's Settings tab (RadioSettingsKt) on the screen of a launched MainActivity. */
object SettingsTab {
    val app get() = RuntimeEnvironment.getApplication() as App

    fun openSettings() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Idling lets the first frame compose, so the Settings entry exists to be clicked.
        ComposeScreens.idle()
        ComposeScreens.click("Settings")
        // The assertion message is the list of visible texts, which shows what was on screen when
        // the tab didn't open.
        assertTrue(ComposeScreens.texts().toString(), ComposeScreens.texts().contains("Active profile:"))
    }

    fun waitFor(check: () -> Boolean) {
        // Polls every 20 ms for up to 5 seconds, idling the screen each round. The final
        // assertTrue runs the check once more, so a timeout fails here.
        val deadline = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < deadline) { Thread.sleep(20); ComposeScreens.idle() }
        assertTrue(check())
    }

    /**
     * Lists the node and all its descendants in preorder.
     */
    fun nodes(root: SemanticsNode): List<SemanticsNode> = listOf(root) + root.children.flatMap { nodes(it) }
    fun all() = ComposeScreens.roots().flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
    fun texts(n: SemanticsNode) = nodes(n).flatMap { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } ?: emptyList() }
    fun described(n: SemanticsNode, d: String) = nodes(n).any { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(d) == true }
    fun clickNode(n: SemanticsNode) {
        // Takes the first clickable node in the subtree, the node itself included. If there is
        // none, it climbs from the node to the nearest clickable ancestor. With nothing clickable
        // above or below, node ends as null and the !! throws.
        var node: SemanticsNode? = nodes(n).firstOrNull { SemanticsActions.OnClick in it.config } ?: n
        while (node != null && SemanticsActions.OnClick !in node.config) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!()
        ComposeScreens.idle()
    }

    /** Taps the switch beside the label (the toggleable nearest to it on the screen). */
    fun toggle(label: String) {
        val text = all().first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == label } == true }
        // Only vertical centres are compared: a label centred at y=300 picks a switch centred at
        // 310 over one at 250.
        clickNode(all().filter { SemanticsProperties.ToggleableState in it.config }
            .minBy { Math.abs(it.positionInRoot.y + it.size.height / 2 - text.positionInRoot.y - text.size.height / 2) })
    }

    /** Types into the text field that shows the label (the last one on the screen: a dialog's field is on top). */
    fun type(label: String, value: String) {
        // Matches through the whole subtree's texts, so a field counts when its label text sits in
        // a child node.
        val field = all().last { SemanticsActions.SetText in it.config && label in texts(it) }
        field.config[SemanticsActions.SetText].action!!(AnnotatedString(value))
        ComposeScreens.idle()
    }

    /** In the picker, the icon button (Switch profile, Rename, Delete) on the row of the profile that shows the name. */
    fun rowAction(name: String, action: String) {
        // Takes the last node showing the name, since the same name can also appear earlier in the
        // tree.
        val row = all().last { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == name } == true }
        val button = all().filter { SemanticsActions.OnClick in it.config && described(it, action) }
            .minBy { Math.abs(it.boundsInRoot.center.y - row.boundsInRoot.center.y) + if (it.root == row.root) 0f else 1e6f }
        clickNode(button)
    }
}

/** Issues 3/8: a profile added on the tab's picker, renamed, switched to and deleted; a blank name is refused. */
@RunWith(RobolectricTestRunner::class)
class SettingsTabTest {
    @Test
    fun pickerAddsRenamesSwitchesAndDeletesProfilesAndRefusesAnEmptyName() {
        val manager = app.container.profileManager
        openSettings()
        // Opens the add dialog through its icon, found by content description.
        clickNode(all().first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Add profile") == true })
        // Three spaces: blank once trimmed.
        type("Profile name", "   ")
        // A blank name leaves Create disabled: the dialog stays and no profile is added.
        val create = all().first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Create" } == true }
        // Checks Create and each of its ancestors, because the Disabled flag can sit on the button
        // above the text node.
        assertTrue(generateSequence(create) { it.parent }.any { SemanticsProperties.Disabled in it.config })
        assertTrue(ComposeScreens.texts().contains("Profile name"))
        // Still only the starting profile.
        assertEquals(1, manager.profiles.value.size)

        // The surrounding spaces are trimmed, so the profile is named Field.
        type("Profile name", " Field ")
        ComposeScreens.click("Create")
        // The created profile becomes active, so waiting on the active name also waits for the
        // creation.
        waitFor { manager.activeProfile.value.displayName == "Field" }
        assertEquals(listOf("Default", "Field"), manager.profiles.value.map { it.displayName })
        assertFalse(ComposeScreens.texts().contains("Profile name"))

        // Clicking the active profile's name opens the picker before choosing a row action.
        ComposeScreens.click("Field")
        rowAction("Field", "Rename")
        type("Profile name", "Portable")
        ComposeScreens.click("Save")
        waitFor { manager.activeProfile.value.displayName == "Portable" }

        ComposeScreens.click("Portable")
        // The default profile's row shows a star after its name; checking the id p_default
        // confirms the switch without relying on the name.
        rowAction("Default \u2605", "Switch profile")
        waitFor { manager.activeProfile.value.id == "p_default" }

        ComposeScreens.click("Default \u2605")
        rowAction("Portable", "Delete")
        assertTrue(ComposeScreens.texts().contains("Delete the profile \u201cPortable\u201d and its settings?"))
        ComposeScreens.click("Delete")
        // Portable is no longer active after the switch, so deleting it leaves only Default.
        waitFor { manager.profiles.value.map { it.displayName } == listOf("Default") }
    }
}

/** A setting changed on the tab (the callsign, saved into the profile by PocTask 10 / ContextJob) is there after a restart. */
@RunWith(RobolectricTestRunner::class)
class SettingsTabRestartTest {
    @Test
    fun callsignEnteredOnTheTabOutlivesARestart() {
        openSettings()
        type("Callsign", "DL1ABC")
        // The restart check only means something once the manager holds the new callsign.
        waitFor { app.container.profileManager.activeProfile.value.callsign == "DL1ABC" }
        // A new coordinator reads the profiles from the same DataStore, as the program does on its next start.
        val restarted = AppCoordinator(app)
        assertEquals("DL1ABC", restarted.profileManager.activeProfile.value.callsign)
    }
}
