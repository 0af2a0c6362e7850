package unnamed

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.PortalStub
import unnamed.SettingsTab.all
import unnamed.SettingsTab.app
import unnamed.SettingsTab.toggle
import unnamed.SettingsTab.openSettings
import unnamed.SettingsTab.waitFor

/** Issue 18: "Update from portal automatically" switched on in the launched app's Settings tab fills the map info from the portal, once. */
@RunWith(RobolectricTestRunner::class)
class MapInfoAutoUpdateTest {
    @After
    fun tearDown() = LoopbackHosts.restore("svxconnect.portal.url")

    @Test
    fun switchingAutoUpdateOnFillsTheTalkGroupInfoOnce() {
        PortalStub(mapOf(262 to "Germany"), mapOf("DL1ABC" to "Munich club station")).use { portal ->
            System.setProperty("svxconnect.portal.url", portal.baseUrl)
            val settings = app.container.settings
            runBlocking { app.container.profileManager.updateActiveProfile { it.copy(reflectorDomain = "reflector.example.net", enhancedReflector = true, mapInfoAutoUpdate = false) } }
            waitFor { settings.accountName.value == "reflector.example.net" && !settings.keepAwake.value }
            openSettings()
            toggle("Update from portal automatically")
            // a re-application of the profile still on its way can undo the switch (the write-back race): switched again until it stays
            waitFor { if (!settings.keepAwake.value) toggle("Update from portal automatically"); ComposeScreens.texts().any { it.startsWith("Last updated: ") } }
            // the Talkgroup info JSON field shows the portal's table
            assertTrue(all().any { it.config.getOrNull(SemanticsProperties.EditableText)?.text?.contains("\"262\":\"Germany\"") == true })
            Thread.sleep(1000)
            // one load: talkgroups.json and callsigns.json
            assertEquals(2, portal.requests.get())
        }
    }
}
