/*
 * Runs the Traffic tab against a loopback feed stub and a portal stub and checks the map markers
 * as feed events arrive. The feed URL property is set once per class before any app starts, and
 * the portal URL is set inside the test. Setting the account host then starts the feed connection.
 * Markers are read from the MapView's overlays as title to snippet. Teardown clears stored
 * settings and restores both URL properties, so the next test's app starts from a clean state.
 */
package unnamed

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.telririx.svxconnect.App
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.FeedServerStub
import stubs.PortalStub
import java.time.Duration

/** The Traffic tab shows the app's live feed (App's FeedClient) as map markers, with TG names from the portal. */
@RunWith(RobolectricTestRunner::class)
class TrafficTabTest {
    companion object {
        // the feed address is set before the app (and its FeedClient) starts
        val feed = FeedServerStub()

        @JvmStatic @BeforeClass fun pointTheFeedAtTheStub() { System.setProperty("svxconnect.feed.url", feed.url) }

        @JvmStatic @AfterClass fun stopTheStub() = feed.close()
    }

    @After
    fun tearDown() {
        // no stored account host is left for the next test's app
        runBlocking { (RuntimeEnvironment.getApplication() as App).container.settings.dataStore.edit { it.clear() } }
        LoopbackHosts.restore("svxconnect.feed.url")
        LoopbackHosts.restore("svxconnect.portal.url")
    }

    /**
     * Depth-first search of the view tree for the first MapView; returns null when the window has
     * none.
     */
    private fun find(v: View): MapView? = when (v) {
        is MapView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }

    /**
     * If two markers share a title, the later one's snippet is kept.
     */
    private fun markers(map: MapView) = map.overlays.filterIsInstance<Marker>().associate { it.title to it.snippet }

    /**
     * Each round advances the main looper's clock by 50 ms so posted and delayed work runs. Unlike
     * SettingsTab.waitFor, it fails inside the loop, naming what it waited for, once 15 seconds
     * pass.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    @Test
    fun feedEventsChangeTheMapMarkers() {
        val app = RuntimeEnvironment.getApplication() as App
        val settings = app.container.settings
        PortalStub(mapOf(262 to "Bavaria"), mapOf()).use { portal ->
            System.setProperty("svxconnect.portal.url", portal.baseUrl)
            // a stored account host from an earlier test would not change: clear it first
            settings.accountName.value = ""
            // Waits until the empty account has cleared the monitor's URL, so the later host
            // change is seen as a change.
            waitFor("no feed address") { app.container.statusMonitor.url == null }
            // Feed callsigns are lower case here, but the marker titles show them upper case, as
            // the checks below expect.
            feed.putNode(FeedServerStub.Node("dl1abc", true, 262, listOf(262), "Munich", 48.14, 11.58))
            feed.putNode(FeedServerStub.Node("dl2off", false, 0, listOf(), "Berlin", 52.5, 13.4))
            // the account host selects both the portal and the feed; the feed connects by itself
            settings.accountName.value = "reflector.example.net:5300"
            // Loads the TG names from the portal, so TG 262 can be shown as Bavaria.
            MapInfoRepository().loadMapInfo()
            val activity = ComposeScreens.show { TrafficTab() }
            val map = find(activity.window.decorView)!!

            // snapshot: online nodes only (offline ones are hidden by the profile's default)
            waitFor("snapshot") { markers(map).keys == setOf("DL1ABC") }
            // An online node that isn't transmitting shows the snippet Online.
            assertEquals("Online", markers(map)["DL1ABC"])

            // A session on TG 262 starting at 1000 ms, which turns the snippet into the
            // transmitting text with the portal's TG name.
            feed.talkStart(FeedServerStub.Session("dl1abc", 262, 1_000L))
            waitFor("talk_start") { markers(map)["DL1ABC"] == "Transmitting on TG 262 (Bavaria)" }

            feed.putNode(FeedServerStub.Node("oe1xyz", true, 91, listOf(91), "Vienna", 48.2, 16.37))
            waitFor("node_upsert") { markers(map).keys == setOf("DL1ABC", "OE1XYZ") }

            // Removing the node also drops its session in the feed stub.
            feed.removeNode("dl1abc")
            waitFor("node_remove") { markers(map).keys == setOf("OE1XYZ") }
            app.container.statusMonitor.disconnect()
            // the tab leaves the window (its composition and the camera poll end) before the next test
            activity.setContentView(View(activity))
            ComposeScreens.idle()
        }
    }
}
