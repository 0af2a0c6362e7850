/*
 * Opens a loopback TCP connection and logs in during construction, then lets a test exchange
 * messages. Each message on the wire is a 4-byte big-endian length followed by a body whose first
 * unsigned short is its type. The login sends type 5 and answers the type-10 challenge with an
 * HMAC-SHA1 of it, keyed by the password. It then takes the id from offset 4 of the type-100
 * reply. Because read skips other types, anything arriving between these steps is dropped.
 */
package unnamed

import java.io.Closeable
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.InetAddress
import java.net.Socket
import java.nio.ByteBuffer
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** A second node at the reflector stand-in, framed by hand as the client frames its messages: logs in with a password. */
class ReflectorNode(port: Int, callsign: String, password: String) : Closeable {
    private val tcp = Socket(InetAddress.getLoopbackAddress(), port)
    private val input = DataInputStream(tcp.getInputStream())
    private val output = DataOutputStream(tcp.getOutputStream())
    /** The client id the reflector gave this node (its ServerInfo). */
    val id: Int

    init {
        send(ByteBuffer.allocate(6).putShort(5).putShort(2).putShort(3))
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(password.toByteArray(), "HmacSHA1")) }
        // The 20 challenge bytes signed are bytes 4 to 24 of the type-10 body. If the body is
        // shorter, copyOfRange pads it with zeros.
        val digest = mac.doFinal(read(10).copyOfRange(4, 24))
        // Buffer size is 2 for the type, 2 for the callsign length, the callsign, 2 for the digest
        // length and 20 for the digest, so 26 plus the callsign length: for "DL1ABC" that is 32.
        send(ByteBuffer.allocate(26 + callsign.length).putShort(11).putShort(callsign.length.toShort()).put(callsign.toByteArray()).putShort(20).put(digest))
        id = Bytes.readUShort(4, read(100))
    }

    /**
     * Only the bytes up to the buffer's position are written, and that position is also the length
     * prefix.
     */
    fun send(body: ByteBuffer) = output.run { writeInt(body.position()); write(body.array(), 0, body.position()); flush() }

    /** The next message of this type (others are skipped). */
    fun read(type: Int): ByteArray {
        while (true) ByteArray(input.readInt()).also { input.readFully(it) }.let { if (Bytes.readUShort(0, it) == type) return it }
    }

    override fun close() = tcp.close()
}
