/*
 * Runs FeedClient against a local WebSocket feed stub and against a silent socket. The client
 * starts connecting as soon as the account name is set, using the feed URL from a system property,
 * and publishes connection state, nodes and talk sessions through flows that the test polls. If no
 * snapshot arrives within 5 s, the client starts a polling job instead. Setup installs a fresh
 * AppSettings as the shared instance; teardown clears its store and restores the closed default
 * feed address, so no test inherits a host.
 */
package unnamed

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.FeedServerStub

@RunWith(RobolectricTestRunner::class)
class FeedClientTest {
    private lateinit var settings: AppSettings

    @Before
    fun setUp() {
        settings = AppSettings(RuntimeEnvironment.getApplication())
        settings.useSpeaker.value = false
        settings.accountName.value = ""
        // FeedClient takes its settings from this shared instance, so it must be set before any
        // client is created.
        AppSettings.instance = settings
    }

    @After
    fun tearDown() {
        // no stored account host is left for the next test's app
        runBlocking { settings.dataStore.edit { it.clear() } }
        AppSettings.instance = null
        LoopbackHosts.restore("svxconnect.feed.url")
    }

    /**
     * Fails the test through assertTrue once the deadline has passed, so a hang turns into a named
     * timeout and not a stuck run.
     */
    private fun waitFor(what: String, ms: Long = 5000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + ms
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun appliesTheSnapshotAndThenATalkStartFromTheFeed() {
        // use closes the stub even when an assertion fails, which frees its port for later tests.
        FeedServerStub().use { stub ->
            stub.putNode(FeedServerStub.Node("dl1abc", true, 262, listOf(262, 9), "Munich", 48.14, 11.58))
            stub.talkStart(FeedServerStub.Session("dl1abc", 262, 1_000L, nodeLocation = "Munich"))
            // The property is already set when the account name changes, and that change is what
            // starts the connection.
            System.setProperty("svxconnect.feed.url", stub.url)
            val client = FeedClient()
            // the account host selects the feed; the client connects by itself
            settings.accountName.value = "reflector.example.net:5300"
            // the snapshot sets connected, then nodes, then sessions
            waitFor("snapshot") { (client.sessionsFlow.value as List<*>).isNotEmpty() }
            assertEquals(true, client.connectedFlow.value)

            // Callsigns are stored in upper case, so the stub's "dl1abc" is looked up as "DL1ABC".
            val node = (client.nodesFlow.value as Map<String, FeedNode>)["DL1ABC"]!!
            assertEquals(262, node.tg)
            assertEquals(listOf(262, 9), node.monitoredTGs)
            assertEquals(48.14, node.lat!!, 1e-9)
            val first = (client.sessionsFlow.value as List<TalkSession>).single()
            // A session key is the upper-cased callsign, a dash and the start time in ms: "DL1ABC"
            // and 1000 give "DL1ABC-1000".
            assertEquals("DL1ABC-1000", first.key)
            // No talk_stop has been sent, so the session is still open.
            assertNull(first.endMs)

            stub.talkStart(FeedServerStub.Session("oe1xyz", 91, 2_000L))
            waitFor("talk_start") { (client.sessionsFlow.value as List<*>).size == 2 }
            val sessions = client.sessionsFlow.value as List<TalkSession>
            // newest first
            assertEquals(listOf("OE1XYZ", "DL1ABC"), sessions.map { it.callsign })
            assertEquals(91, sessions[0].tg)

            client.disconnect()
            // disconnect clears the connected flag before returning, while the socket close
            // reaches the stub later, hence the wait below.
            assertEquals(false, client.connectedFlow.value)
            waitFor("close") { stub.connectedClients == 0 }
        }
    }

    @Test
    fun fallsBackToPollingWhenNoSnapshotComesWithin5s() {
        // a loopback server that takes the connection but never answers the upgrade
        java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()).use { silent ->
            System.setProperty("svxconnect.feed.url", "ws://127.0.0.1:${silent.localPort}/")
            val client = FeedClient()
            settings.accountName.value = "reflector.example.net"
            waitFor("connect") { client.connectJob != null }
            // At 4 s polling must not have started yet; the next wait allows up to 3 s more, so
            // the switch has to happen roughly between 4 and 7 s after connecting.
            Thread.sleep(4000)
            assertNull(client.pollJob)
            waitFor("polling", 3000) { client.pollJob != null }
            assertEquals(false, client.snapshotReceived)
            client.disconnect()
        }
    }
}
