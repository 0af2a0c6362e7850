// Stub of the reflector's live traffic feed (wss://reflector.<domain>/) that FeedClient reads:
// a loopback WebSocket server (RFC 6455 handshake and framing) that keeps the nodes and talk
// sessions the test gives it, sends each new client a "snapshot" of them, and broadcasts
// talk_start / talk_stop / node_upsert / node_remove as the test changes them.
package stubs

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.io.DataInputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

class FeedServerStub : AutoCloseable {
    data class Node(val callsign: String, val online: Boolean, val tg: Int, val monitoredTGs: List<Int>, val location: String, val lat: Double?, val lon: Double?)
    data class Session(val callsign: String, val tg: Int, val startMs: Long, val endMs: Long? = null, val nodeLocation: String = "")

    private val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    private val clients = CopyOnWriteArrayList<Client>()
    private val nodes = LinkedHashMap<String, Node>()
    private val sessions = LinkedHashMap<String, Session>()

    val url: String get() = "ws://127.0.0.1:${server.localPort}/"

    init {
        thread(isDaemon = true, name = "feed-stub") {
            while (!server.isClosed) {
                val socket = try { server.accept() } catch (e: Exception) { break }
                thread(isDaemon = true, name = "feed-stub-client") { serve(socket) }
            }
        }
    }

    @Synchronized fun putNode(node: Node) {
        nodes[node.callsign] = node
        broadcast(buildJsonObject { put("type", "node_upsert"); put("node", node.json()) })
    }

    @Synchronized fun removeNode(callsign: String) {
        nodes.remove(callsign)
        sessions.remove(callsign)
        broadcast(buildJsonObject { put("type", "node_remove"); put("callsign", callsign) })
    }

    @Synchronized fun talkStart(session: Session) {
        sessions[session.callsign] = session
        broadcast(buildJsonObject { put("type", "talk_start"); put("session", session.json()) })
    }

    @Synchronized fun talkStop(callsign: String, endMs: Long) {
        val ended = sessions[callsign]?.copy(endMs = endMs) ?: return
        sessions[callsign] = ended
        broadcast(buildJsonObject { put("type", "talk_stop"); put("session", ended.json()) })
    }

    /** Number of clients that completed the WebSocket handshake and are still open. */
    val connectedClients: Int get() = clients.size

    private fun Node.json() = buildJsonObject {
        put("callsign", callsign); put("online", online); put("isTalker", sessions[callsign]?.endMs == null && sessions.containsKey(callsign))
        put("tg", tg); put("monitoredTGs", JsonArray(monitoredTGs.map { JsonPrimitive(it) })); put("location", location)
        lat?.let { put("lat", it) }; lon?.let { put("lon", it) }
    }

    private fun Session.json() = buildJsonObject {
        put("callsign", callsign); put("start_ms", startMs); put("end_ms", endMs); put("active", endMs == null)
        put("node", buildJsonObject { put("tg", tg); put("nodeLocation", nodeLocation) })
    }

    @Synchronized private fun snapshot(): JsonObject = buildJsonObject {
        put("type", "snapshot")
        put("nodes", JsonArray(nodes.values.map { it.json() }))
        put("sessions", JsonArray(sessions.values.map { it.json() }))
    }

    private fun broadcast(message: JsonObject) = clients.forEach { it.send(1, message.toString().toByteArray()) }

    private fun serve(socket: Socket) {
        socket.use {
            val input = DataInputStream(socket.getInputStream())
            val headers = readHeaders(input) ?: return
            val key = headers["sec-websocket-key"]
            // Only Upgrade and the key are checked. RFC 6455 also has a server require Connection:
            // Upgrade and Sec-WebSocket-Version 13, which this stub accepts when missing.
            if (headers["upgrade"]?.equals("websocket", ignoreCase = true) != true || key == null) {
                socket.getOutputStream().write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".toByteArray())
                return
            }
            val accept = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()))
            val client = Client(socket.getOutputStream())
            client.raw("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n".toByteArray())
            synchronized(this) {
                client.send(1, snapshot().toString().toByteArray())
                clients.add(client)
            }
            try {
                while (true) {
                    val (opcode, payload) = readFrame(input) ?: break
                    when (opcode) {
                        8 -> { client.send(8, payload); break }   // close: echo the status, then end
                        9 -> client.send(10, payload)             // ping -> pong
                    }
                }
            } catch (e: Exception) {
                // the client went away
            } finally {
                clients.remove(client)
            }
        }
    }

    private fun readHeaders(input: DataInputStream): Map<String, String>? {
        val lines = ArrayList<String>()
        val line = StringBuilder()
        while (true) {
            val b = input.read()
            if (b < 0) return null
            if (b == '\n'.code) {
                val text = line.toString().trimEnd('\r')
                line.setLength(0)
                if (text.isEmpty()) break
                lines.add(text)
            } else line.append(b.toChar())
        }
        if (lines.isEmpty() || !lines[0].startsWith("GET ")) return null
        return lines.drop(1).mapNotNull { h -> h.indexOf(':').takeIf { it > 0 }?.let { h.substring(0, it).trim().lowercase() to h.substring(it + 1).trim() } }.toMap()
    }

    /** One client frame (clients always mask); returns opcode and unmasked payload, or null at end of stream. */
    private fun readFrame(input: DataInputStream): Pair<Int, ByteArray>? {
        val b0 = input.read()
        if (b0 < 0) return null
        val b1 = input.readUnsignedByte()
        var length = (b1 and 0x7f).toLong()
        if (length == 126L) length = input.readUnsignedShort().toLong() else if (length == 127L) length = input.readLong()
        val mask = if (b1 and 0x80 != 0) ByteArray(4).also { input.readFully(it) } else null
        val payload = ByteArray(length.toInt())
        input.readFully(payload)
        if (mask != null) for (i in payload.indices) payload[i] = (payload[i].toInt() xor mask[i % 4].toInt()).toByte()
        // The FIN bit is ignored and continuation frames are dropped, so a message a client splits
        // over several frames isn't joined up as RFC 6455 requires.
        return (b0 and 0x0f) to payload
    }

    private class Client(private val out: OutputStream) {
        @Synchronized fun raw(bytes: ByteArray) { out.write(bytes); out.flush() }

        /** A single unmasked server frame with FIN set. */
        @Synchronized fun send(opcode: Int, payload: ByteArray) {
            val header = java.io.ByteArrayOutputStream()
            header.write(0x80 or opcode)
            when {
                payload.size < 126 -> header.write(payload.size)
                payload.size <= 0xffff -> { header.write(126); header.write(payload.size shr 8); header.write(payload.size and 0xff) }
                else -> { header.write(127); for (shift in 56 downTo 0 step 8) header.write(((payload.size.toLong() shr shift) and 0xff).toInt()) }
            }
            try { out.write(header.toByteArray()); out.write(payload); out.flush() } catch (e: Exception) { /* closed */ }
        }
    }

    override fun close() {
        server.close()
    }
}
