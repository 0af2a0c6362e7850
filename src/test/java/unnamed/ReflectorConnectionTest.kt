package unnamed

import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import reflector.ReflectorStub
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.Socket
import java.nio.ByteBuffer
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** The reflector stand-in, spoken to with raw sockets framed as ConnectionController frames its messages. */
class ReflectorConnectionTest {
    private val stub = ReflectorStub(0, mapOf("N0AAA" to "alpha", "N0BBB" to "bravo"))

    @After
    fun tearDown() = stub.close()

    private inner class Peer(callsign: String, password: String) {
        val tcp = Socket(InetAddress.getLoopbackAddress(), stub.port).apply { soTimeout = 5000 }
        val input = DataInputStream(tcp.getInputStream())
        val output = DataOutputStream(tcp.getOutputStream())
        val udp = DatagramSocket().apply { soTimeout = 5000 }
        val reply: ByteArray

        init {
            send(ByteBuffer.allocate(6).putShort(5).putShort(2).putShort(3).array())
            val challenge = read(10)
            assertEquals(20, Bytes.readUShort(2, challenge))
            val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(password.toByteArray(), "HmacSHA1")) }
            val digest = mac.doFinal(challenge.copyOfRange(4, 24))
            send(ByteBuffer.allocate(6 + callsign.length + digest.size).putShort(11).putShort(callsign.length.toShort())
                .put(callsign.toByteArray()).putShort(digest.size.toShort()).put(digest).array())
            reply = read(null)
        }

        fun send(body: ByteArray) = output.run { writeInt(body.size); write(body); flush() }

        /** The next message of this type (null: any), skipping the others. */
        fun read(type: Int?): ByteArray {
            while (true) {
                val body = ByteArray(input.readInt()).also { input.readFully(it) }
                if (type == null || Bytes.readUShort(0, body) == type) return body
            }
        }

        fun sendUdp(type: Int, clientId: Int, payload: ByteArray) {
            val packet = ByteBuffer.allocate(6 + payload.size).putShort(type.toShort()).putShort(clientId.toShort())
                .putShort(0).put(payload).array()
            udp.send(DatagramPacket(packet, packet.size, InetAddress.getLoopbackAddress(), stub.port))
        }

        fun receiveUdp(): ByteArray = DatagramPacket(ByteArray(1500), 1500).also { udp.receive(it) }.let { it.data.copyOf(it.length) }
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!condition()) {
            assertTrue(System.currentTimeMillis() < deadline)
            Thread.sleep(20)
        }
    }

    @Test
    fun wrongPasswordIsRefused() {
        val peer = Peer("N0BBB", "alpha")
        assertEquals(13, Bytes.readUShort(0, peer.reply))
        assertEquals("Access denied", MessageParser.readText(peer.reply))
        assertEquals(-1, peer.input.read())
    }

    @Test
    fun audioOnASelectedTalkGroupReachesTheOtherNode() {
        val a = Peer("N0AAA", "alpha")
        val b = Peer("N0BBB", "bravo")
        assertEquals(12, Bytes.readUShort(0, b.reply))
        val info = b.read(100)
        val idA = Bytes.readUShort(4, a.read(100))
        assertEquals(listOf("N0AAA"), listOf(Bytes.readString(8, info).first))
        assertEquals("OPUS", Bytes.readString(17, info).first)

        for (peer in listOf(a, b)) peer.send(ByteBuffer.allocate(6).putShort(106).putInt(9).array())
        waitFor { stub.selectedTg("N0AAA") == 9L && stub.selectedTg("N0BBB") == 9L }
        b.sendUdp(1, Bytes.readUShort(4, info), ByteArray(0))
        assertEquals(1, Bytes.readUShort(0, b.receiveUdp()))

        val opus = byteArrayOf(1, 2, 3, 4, 5)
        a.sendUdp(101, idA, ByteBuffer.allocate(2 + opus.size).putShort(opus.size.toShort()).put(opus).array())
        val start = MessageParser.readTalker(b.read(104))
        assertEquals(9L to "N0AAA", start.first to start.second)
        val audio = b.receiveUdp()
        assertEquals(101, Bytes.readUShort(0, audio))
        assertArrayEquals(opus, audio.copyOfRange(8, 8 + Bytes.readUShort(6, audio)))

        a.sendUdp(102, idA, ByteArray(0))
        assertEquals("N0AAA", MessageParser.readTalker(b.read(105)).second)
    }
}
