/*
 * Launches MainActivity against ReflectorFixture and walks the Radio tab through a whole session.
 * The handset first tries to connect unpaired, then paired with the wrong password, then with the
 * right one. After that the test selects TG 9 by button, mutes TG 8 by long press, keys the
 * on-screen PTT with raw touch events, and watches another node's talk appear. Profile edits go
 * through profileManager.updateActiveProfile and are awaited before each Connect, so every attempt
 * uses the intended password. The helpers idle Compose between polls, letting the screen catch up
 * with the client's threads.
 */
package unnamed

import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.telririx.svxconnect.App
import com.telririx.svxconnect.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAudioRecord
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.nio.ByteBuffer

/** The Radio tab of the launched app against the reflector stand-in: the unpaired and wrong-password refusals, TG buttons, on-screen PTT, the other node's talk. */
@RunWith(RobolectricTestRunner::class)
class RadioTabTest {
    private val reflector = ReflectorFixture(mapOf("N0AAA" to "alpha", "N0BBB" to "bravo"))
    private val stub = reflector.stub
    private val app get() = RuntimeEnvironment.getApplication() as App

    @After
    fun tearDown() = reflector.close(app) { ComposeScreens.idle() } // the screen takes the disconnect in (see MainActivityLaunchTest)

    /**
     * On timeout the failure message ends with every text on the screen.
     */
    private fun waitFor(what: String, condition: () -> Boolean) =
        ReflectorFixture.waitFor(what, { ComposeScreens.idle() }, { ": ${ComposeScreens.texts()}" }, condition)

    /**
     * Walks the unmerged semantics tree of every Compose root depth first and takes the first node
     * whose Text contains exactly the given string. first throws when no node matches.
     */
    private fun node(text: String): SemanticsNode {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return ComposeScreens.roots().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
            .first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
    }

    private fun longClick(text: String) {
        var n: SemanticsNode? = node(text)
        // The node holding the text may lack the long-click action, so the loop climbs to the
        // nearest ancestor that has it.
        while (SemanticsActions.OnLongClick !in n!!.config) n = n.parent
        n.config[SemanticsActions.OnLongClick].action!!()
        ComposeScreens.idle()
    }

    @Test
    fun connectsSelectsAndMutesByButtonTalksWithPttAndShowsTheOtherNode() {
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Each read sleeps size/16 ms, so the recorder delivers 16 samples per millisecond:
            // 320 samples take 20 ms.
            override fun readInShortArray(data: ShortArray, offset: Int, size: Int, blocking: Boolean): Int = size.also { Thread.sleep(size / 16L) }
        })
        val container = app.container
        container.settings.accountName.value = "reflector.test"
        container.settings.callsign.value = "N0AAA"
        fun password(password: String) {
            runBlocking {
                container.profileManager.updateActiveProfile {
                    // The talk group list "9,8" produces the TG 9 and TG 8 buttons used further
                    // down.
                    it.copy(reflectorDomain = "reflector.test", callsign = "N0AAA", authMode = AuthType.CallPassword, password = password, talkGroupList = "9,8")
                }
            }
            waitFor("the profile") { container.profileManager.activeProfile.value.password == password }
        }
        password("bravo")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Not paired: the handset refuses to connect; the Radio tab and the POC status line say why.
        ComposeScreens.click("Connect")
        val notPaired = "Not paired. Pair this handset from SVXConnect on your phone."
        // The refusal is expected in two places on the screen at once, hence the count of 2.
        waitFor("the unpaired refusal") { ComposeScreens.texts().count { it == notPaired } == 2 }
        // Nothing reached the reflector, so no talk group is recorded for N0AAA.
        assertEquals(null, stub.selectedTg("N0AAA"))

        reflector.pair(app)
        ComposeScreens.click("Connect")
        // The wait also needs Connect back on screen, so the next click finds the button.
        waitFor("the refusal") { ComposeScreens.texts().let { texts -> texts.any { it.startsWith("Access denied") } && "Connect" in texts } }

        password("alpha")
        ComposeScreens.click("Connect")
        // UDP readiness is required too, so that PTT audio and talker frames have a path.
        waitFor("Connected") { ComposeScreens.texts().any { it.startsWith("Connected") } && container.connectionManager.udpReadyState.value }
        assertTrue(ComposeScreens.texts().any { it.startsWith("POC ") && it.endsWith(" \u00b7 N0AAA") })

        ReflectorNode(stub.port, "N0BBB", "bravo").use { other ->
            other.send(ByteBuffer.allocate(6).putShort(106).putInt(9))
            ComposeScreens.click("TG 9")
            waitFor("TG 9 at the stand-in") { stub.selectedTg("N0AAA") == 9L && ComposeScreens.texts().any { it.contains("TG 9") && it.startsWith("Connected") } }
            longClick("TG 8")
            // The long press mutes TG 8 without changing the selected group.
            assertEquals(setOf(8L), container.talkGroupManager.mutedIds.value)

            // Held PTT: the other node hears N0AAA start; released, it stops.
            Thread.sleep(600)
            val ptt = node("PTT").boundsInWindow.center
            val down = SystemClock.uptimeMillis()
            // The down goes to the PTT node's center; the up below reuses the same down time and
            // is stamped 500 ms later.
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, ptt.x, ptt.y, 0))
            ComposeScreens.idle()
            // other.read(104) waits for a message of type 104, and readTalker's second value is
            // the talker's callsign.
            assertEquals("N0AAA", MessageParser.readTalker(other.read(104)).second)
            assertTrue(ComposeScreens.texts().any { it.endsWith("TX") })
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_UP, ptt.x, ptt.y, 0))
            ComposeScreens.idle()
            assertEquals("N0AAA", MessageParser.readTalker(other.read(105)).second)

            // N0AAA's history entry back in the profile first: a re-application of the profile still on its way would drop a newer entry (the write-back race).
            waitFor("the history in the profile") { container.profileManager.activeProfile.value.localTalkerHistoryJson.let { it == container.settings.channelFilter.value && "N0AAA" in it } }
            // The other node talks on 9: its callsign shows while it talks, then in RECENT LOCAL.
            val frame = ByteBuffer.allocate(11).putShort(101).putShort(other.id.toShort()).putShort(0).putShort(3).put(byteArrayOf(1, 2, 3)).array()
            DatagramSocket().use { udp ->
                waitFor("the talker") {
                    // The frame is sent again on every poll until the talker shows on screen.
                    udp.send(DatagramPacket(frame, frame.size, InetAddress.getLoopbackAddress(), stub.port))
                    ComposeScreens.texts().any { it.endsWith("N0BBB talking on TG 9") }
                }
            }
            // The wait is for N0BBB's entry whose time label no longer ends in now.
            waitFor("RECENT LOCAL") { ComposeScreens.texts().any { it.startsWith("N0BBB \u00b7 TG 9 \u00b7 ") && !it.endsWith("now") } }
        }
    }
}
