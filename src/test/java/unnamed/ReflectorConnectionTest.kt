/*
 * Tests the app's ReflectorClient without the UI, against ReflectorFixture. One test covers a
 * password login, a talk group choice passed on by talkGroupManager, and a second node that logs
 * in, joins TG 9, sends audio, lands in the talker history and leaves. The others cover
 * reconnecting after the reflector drops and refusing a wrong password. connect() first writes the
 * password into the active profile and waits for it. Only then does the fixture pair the profile
 * and reconnect, so the client never logs in with a stale password.
 */
package unnamed

import com.telririx.svxconnect.App
import com.telririx.svxconnect.managers.TalkerHistoryManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import reflector.ReflectorStub
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.nio.ByteBuffer

/** The app's reflector client against the protocol-2 stand-in, found through the SRV stub. */
@RunWith(RobolectricTestRunner::class)
class ReflectorConnectionTest {
    private val reflector = ReflectorFixture(mapOf("N0AAA" to "alpha", "N0BBB" to "bravo"))
    private val stub = reflector.stub
    private lateinit var app: App

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication() as App
        app.container.settings.accountName.value = "reflector.test"
        app.container.settings.callsign.value = "N0AAA"
    }

    @After
    fun tearDown() = reflector.close(app)

    private fun connect(password: String): ReflectorClient {
        val profiles = app.container.profileManager
        runBlocking {
            profiles.updateActiveProfile { it.copy(reflectorDomain = "reflector.test", callsign = "N0AAA", authMode = AuthType.CallPassword, password = password) }
        }
        waitFor("the profile") { profiles.activeProfile.value.password == password }
        return reflector.connect(app)
    }

    private fun waitFor(what: String, condition: () -> Boolean) = ReflectorFixture.waitFor(what, condition = condition)

    @Test
    fun passwordLoginConnectsSelectsATalkGroupAndHearsAnotherNode() {
        val client = connect("alpha")
        waitFor("Connected") { client.connectionStateFlow.value == ConnectionState.Connected && client.udpReadyState.value }
        assertEquals(listOf("OPUS"), (client.nodeInfo.value as ServerInfo).codecs)

        // The talk-group manager passes the selection on to the reflector client.
        app.container.talkGroupManager.selectGroupById(9L)
        waitFor("the talk group at the reflector") { stub.selectedTg("N0AAA") == 9L }

        // A second node, framed by hand as the client frames its messages, logs in and talks on 9.
        val loopback = InetAddress.getLoopbackAddress()
        ReflectorNode(stub.port, "N0BBB", "bravo").use { node ->
            val id = node.id
            // N0BBB must be in the node list before it selects a talk group, so the talker update
            // that follows refers to a known node.
            waitFor("the node list") { "N0BBB" in (client.connectedNodesFlow.value as List<*>) }
            node.send(ByteBuffer.allocate(6).putShort(106).putInt(9))
            waitFor("the second node on 9") { stub.selectedTg("N0BBB") == 9L }

            // The same 11-byte layout as the talker frame in RadioTabTest: type 101, node id, 0,
            // then 3 and three audio bytes.
            val frame = ByteBuffer.allocate(11).putShort(101).putShort(id.toShort()).putShort(0).putShort(3).put(byteArrayOf(1, 2, 3)).array()
            DatagramSocket().use { udp ->
                waitFor("audio at the client") {
                    udp.send(DatagramPacket(frame, frame.size, loopback, stub.port))
                    // Sending again on each poll keeps the frame coming until at least one audio
                    // packet is counted.
                    client.audioPacketCount > 0
                }
            }
            // Exactly one talker is listed: N0BBB on 9.
            assertEquals(listOf("N0BBB" to 9L), (client.talkGroupsFlow.value as List<TalkerInfo>).map { it.callsign to it.talkGroup })
            // The heard talker also lands in the local history.
            waitFor("the talker history") { TalkerHistoryManager.Companion.shared.entries.value.any { it.callsign == "N0BBB" && it.tg == 9L } }
        }
        // Leaving ends its talk.
        waitFor("TalkerStop and NodeLeft") { (client.talkGroupsFlow.value as List<*>).isEmpty() && "N0BBB" !in (client.connectedNodesFlow.value as List<*>) }
    }

    @Test
    fun aDroppedConnectionIsRetriedAndComesBack() {
        val client = connect("alpha")
        waitFor("Connected") { client.connectionStateFlow.value == ConnectionState.Connected }
        stub.close()
        // The first retry waits 3 s; the reflector is back on the same port by then.
        waitFor("the retry notice") { (client.statusMessageFlow.value as String?)?.contains("retrying in 3") == true }
        ReflectorStub(stub.port, mapOf("N0AAA" to "alpha")).use {
            waitFor("Connected again") { client.connectionStateFlow.value == ConnectionState.Connected }
        }
    }

    @Test
    fun wrongPasswordIsRefused() {
        val client = connect("bravo")
        waitFor("the refusal") { (client.statusMessageFlow.value as String?)?.startsWith("Access denied") == true }
        // The refused login never reaches a talk group selection.
        assertEquals(null, stub.selectedTg("N0AAA"))
    }
}
