/*
 * Drives a full PTT exchange between the app and a second, raw-socket node through an in-process
 * protocol-2 reflector. The app is configured and connected through the fixture. The second node
 * joins the same talk group by TCP, then registers its UDP address with an empty type-1 packet.
 * The test checks four things: the settling refusal right after a talk-group select, the Opus
 * audio and talker start/stop messages the second node receives, silence after release, and
 * playback of the node's own Opus frames in the app.
 */
package com.telririx.svxconnect

import android.content.Intent
import android.os.Looper
import io.github.jaredmdobson.concentus.OpusDecoder
import io.github.jaredmdobson.concentus.OpusEncoder
import io.github.jaredmdobson.concentus.OpusApplication
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import unnamed.AuthType
import unnamed.Bytes
import unnamed.ReflectorFixture
import unnamed.ReflectorNode
import unnamed.ConnectionState
import unnamed.MessageParser
import unnamed.TransmitStatus
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketTimeoutException
import java.nio.ByteBuffer

/**
 * End to end over the protocol-2 reflector stand-in: the app, connected and on TG 9, transmits on a
 * handset PTT broadcast; a second node on TG 9 (raw sockets) receives its Opus frames until the
 * release, and the second node's voice is decoded by the app's player.
 */
@RunWith(RobolectricTestRunner::class)
class PttOverReflectorTest {
    /**
     * The map gives each callsign's password for the fixture's login.
     */
    private val reflector = ReflectorFixture(mapOf("N0AAA" to "alpha", "N0BBB" to "bravo"))
    private val stub = reflector.stub
    private val app get() = RuntimeEnvironment.getApplication() as App
    private val loopback = InetAddress.getLoopbackAddress()

    @After
    fun tearDown() = reflector.close(app)

    private fun waitFor(what: String, condition: () -> Boolean) = ReflectorFixture.waitFor(what, condition = condition)

    private fun broadcast(action: String) {
        // The looper is idled so the handset receivers act before the next assertion.
        app.sendBroadcast(Intent(action))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun handsetPttSendsOpusToAnotherNodeOnTheTalkGroupUntilReleased() {
        // The microphone delivers samples in real time (16 per ms), as a device's does.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Each read blocks for size/16 ms, so a 320-sample read takes 20 ms. This paces
            // encoding as a real microphone at 16 kHz would.
            override fun readInShortArray(data: ShortArray, offset: Int, size: Int, blocking: Boolean): Int = size.also { Thread.sleep(size / 16L) }
        })
        val container = app.container
        container.settings.accountName.value = "reflector.test"
        container.settings.callsign.value = "N0AAA"
        runBlocking {
            container.profileManager.updateActiveProfile {
                it.copy(reflectorDomain = "reflector.test", callsign = "N0AAA", authMode = AuthType.CallPassword, password = "alpha")
            }
        }
        // The profile update runs asynchronously, so the test waits until the active profile's
        // password shows it.
        waitFor("the profile") { container.profileManager.activeProfile.value.password == "alpha" }
        val client = reflector.connect(app)
        waitFor("Connected") { client.connectionStateFlow.value == ConnectionState.Connected && client.udpReadyState.value }

        // The second node: logs in, selects TG 9 and makes its UDP address known.
        ReflectorNode(stub.port, "N0BBB", "bravo").use { node ->
            val id = node.id
            // The message is 6 bytes: a short type of 106 followed by an int talk group of 9.
            node.send(ByteBuffer.allocate(6).putShort(106).putInt(9))
            val udp = DatagramSocket().apply { soTimeout = 3000 }
            // The UDP header is a type, the node's id and a zero short, six bytes in all, followed
            // by the payload.
            fun udpSend(type: Int, payload: ByteArray) = ByteBuffer.allocate(6 + payload.size).putShort(type.toShort())
                .putShort(id.toShort()).putShort(0).put(payload).array().let { udp.send(DatagramPacket(it, it.size, loopback, stub.port)) }
            fun udpReceive(): ByteArray = DatagramPacket(ByteArray(1500), 1500).also { udp.receive(it) }.let { it.data.copyOf(it.length) }
            udpSend(1, ByteArray(0))
            // Waiting for the reflector's reply confirms that it now knows the node's UDP address.
            udpReceive()

            // The app selects TG 9; PTT within 500 ms of the select is refused.
            container.talkGroupManager.selectGroupById(9L)
            broadcast(POCKeyReceiver.ACT_ZELLO_DOWN)
            assertEquals(TransmitStatus.TgSettling, client.transmitStatus)
            // The release clears the refused press before the real attempt.
            broadcast(POCKeyReceiver.ACT_ZELLO_UP)
            waitFor("both on TG 9") { stub.selectedTg("N0AAA") == 9L && stub.selectedTg("N0BBB") == 9L }
            // 600 ms takes the app past the 500 ms settling window after the select.
            Thread.sleep(600)

            broadcast(POCKeyReceiver.ACT_ZELLO_DOWN)
            var audio = udpReceive()
            // Non-audio packets, such as replies to earlier traffic, are skipped.
            while (Bytes.readUShort(0, audio) != 101) audio = udpReceive()
            // The type-104 message names the talker, and its callsign is the second element.
            assertEquals("N0AAA", MessageParser.readTalker(node.read(104)).second)
            // The audio payload starts at byte 8, after a 2-byte length at offset 6.
            val opus = audio.copyOfRange(8, 8 + Bytes.readUShort(6, audio))
            // Decoding yields 320 samples, one 20 ms frame at 16 kHz.
            assertEquals(320, OpusDecoder(16000, 1).decode(opus, 0, opus.size, ShortArray(1920), 0, 1920, false))

            broadcast(POCKeyReceiver.ACT_ZELLO_UP)
            assertEquals("N0AAA", MessageParser.readTalker(node.read(105)).second)
            // Frames sent before the release are drained; after it nothing more comes.
            fun quiet(ms: Int, check: Boolean) = try {
                udp.soTimeout = ms
                while (true) udpReceive().let { assertTrue("audio after release", !check || Bytes.readUShort(0, it) != 101) }
            } catch (e: SocketTimeoutException) {
            }
            // A 300 ms window first drains anything in flight. After that, 700 ms must pass with
            // no type-101 packet.
            quiet(300, false)
            quiet(700, true)

            // The other node's voice reaches the app's player.
            val packet = ByteArray(1275)
            // Encodes 320 zero samples and keeps the encoded length.
            val silence = OpusEncoder(16000, 1, OpusApplication.OPUS_APPLICATION_VOIP).let { it.encode(ShortArray(320), 0, 320, packet, 0, packet.size) }
            waitFor("playback") {
                // The same length-prefixed layout is resent on every poll until the app's player
                // records a playback time.
                udpSend(101, ByteBuffer.allocate(2 + silence).putShort(silence.toShort()).put(packet, 0, silence).array())
                container.audioController.lastPlaybackMs > 0
            }
            udp.close()
        }
    }
}
