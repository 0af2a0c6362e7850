package unnamed

import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.xbill.DNS.Lookup
import org.xbill.DNS.Record
import org.xbill.DNS.SRVRecord
import org.xbill.DNS.Type

/**
 * @param controller The [ReflectorClient] instance that this method operates on.
 * @param token The connect generation token; the work stops once it is stale.
 */
internal suspend fun connectToReflector(
    controller: ReflectorClient,
    token: Long,
    reflectorHost: String,
    reflectorPort: Int,
) {
    // SRV lookup; falls back to the given host and port when nothing usable is found.
    var resolved: List<SrvTarget> = emptyList()
    val srvName = "_svxreflector._tcp." + reflectorHost
    try {
        val lookup = Lookup(srvName, Type.SRV)
        val resolver = dnsResolverOrNull()
        if (resolver != null) {
            lookup.setResolver(resolver)
        }
        val records = lookup.run() ?: emptyArray<Record>()
        val targets = records.filterIsInstance<SRVRecord>()
            .map { SrvTarget(it.target.toString(true), it.port, it.priority, it.weight) }
            .sorted()
        if (targets.isNotEmpty()) {
            targets.first().host
            targets.first().port
        } else {
            lookup.result
        }
        resolved = targets
    } catch (e: Exception) {
        e.message
    } catch (e: LinkageError) {
        e.toString()
    }

    val host: String
    val port: Int
    // The lowest-sorting SRV target wins; with no usable records the configured host and port are
    // used.
    if (resolved.isNotEmpty()) {
        val first = resolved.first()
        host = first.host
        port = first.port
    } else {
        host = reflectorHost
        port = reflectorPort
    }

    // Checked under connectLock so a disconnect during DNS resolution does not overwrite host and
    // port.
    synchronized(controller.connectLock) {
        // Bail out if a disconnect arrived while DNS was resolving.
        if (controller.isStaleGeneration(token)) return
        controller.host = host
        controller.port = port
    }

    val newSocket = Socket()
    val socket: Socket? = try {
        newSocket.tcpNoDelay = true
        // Connect times out after 10 seconds; any failure closes the unconnected socket and yields
        // null.
        newSocket.connect(InetSocketAddress(host, port), 10000)
        newSocket.soTimeout = 30000
        newSocket
    } catch (e: Exception) {
        e.message
        try {
            newSocket.close()
        } catch (_: Throwable) {
        }
        null
    }

    if (socket == null) {
        // If disconnected/invalidated while connecting, don't schedule a retry.
        if (controller.isStaleGeneration(token)) return
        controller.setStatusMessage("Connection failed to $host:$port")
        controller.retryLocked()
        return
    }

    val input: InputStream
    val output: OutputStream
    try {
        input = socket.getInputStream()
        output = socket.getOutputStream()
    } catch (e2: Exception) {
        e2.message
        try {
            socket.close()
        } catch (_: Throwable) {
        }
        if (controller.isStaleGeneration(token)) return
        controller.setStatusMessage("Connection failed to $host:$port")
        controller.retryLocked()
        return
    }

    // --- Publish the socket/streams ONLY if this coroutine still owns the current connect generation.
    val published = synchronized(controller.connectLock) {
        if (controller.isStaleGeneration(token)) {
            false
        } else {
            controller.tcpSocket = socket
            controller.tcpInput = input
            controller.tcpOutput = output
            true
        }
    }

    // If disconnected in the tiny window after creating the socket but before publishing,
    // ensure we close this socket and do not send ProtoVer, do not start the TCP read loop,
    // and do not schedule a retry.
    if (!published) {
        try {
            socket.close()
        } catch (_: Throwable) {
        }
        return
    }


    // Send ProtoVer
    val authType = controller.profile().authMode
    val cs = controller.connectionState

    // CallPassword auth announces protocol 2.3 and expects an auth challenge; other auth types
    // announce 3.0 and expect CA info.
    if (authType == AuthType.CallPassword) {
        cs.value = ConnectionState.ExpectAuthChallenge
        controller.protocolVersion = 2
        val buf = ByteBuffer.allocate(6).order(ByteOrder.BIG_ENDIAN)
        buf.putShort(5) // ProtoVer message type
        buf.putShort(2) // majorVer
        buf.putShort(3) // minorVer
        controller.sendTcp(buf.array())
    } else {
        cs.value = ConnectionState.ExpectCAInfo
        controller.protocolVersion = 3
        val buf = ByteBuffer.allocate(6).order(ByteOrder.BIG_ENDIAN)
        buf.putShort(5) // ProtoVer message type
        buf.putShort(3) // majorVer
        buf.putShort(0) // minorVer
        controller.sendTcp(buf.array())
    }

    // Read message loop
    val readQueue = ByteQueue()
    val readBuf = ByteArray(65536)
    // soTimeout of 30 seconds makes reads time out; a timeout just loops again so the token and
    // connectPending are rechecked.
    while (controller.connectPending && !controller.isStaleGeneration(token)) {
        val stream = controller.tcpInput ?: break
        val n = try {
            stream.read(readBuf)
        } catch (_: SocketTimeoutException) {
            continue
        } catch (e: Exception) {
            e.message
            -1
        }

        // Check token after read returns
        if (controller.isStaleGeneration(token)) break
        // End of stream or a read error ends the attempt; a retry is scheduled only if no
        // certificate was stored.
        if (n < 0) {
            controller.connectPending = false
            if (!controller.certStored) {
                controller.retryLocked()
            }
            return
        }
        for (i in 0 until n) readQueue.addLast(readBuf[i])

        // Parse complete messages
        while (readQueue.size >= 4) {
            // Big-endian 32-bit length prefix; bytes 00 00 01 00 give 256.
            val len = ((readQueue[0].toInt() and 0xFF) shl 24) or
                ((readQueue[1].toInt() and 0xFF) shl 16) or
                ((readQueue[2].toInt() and 0xFF) shl 8) or
                (readQueue[3].toInt() and 0xFF)
            // A length of zero, a negative value from a high top bit, or one million or more drops
            // everything buffered and waits for further reads.
            if (len <= 0 || len >= 1000000) {
                readQueue.clear()
                break
            }
            // Waits for the whole frame: the 4-byte length prefix plus len body bytes. For len 10,
            // 14 bytes must be queued.
            if (readQueue.size < len + 4) break
            repeat(4) { readQueue.removeFirst() }

            val msg = ByteArray(len)
            for (j in 0 until len) {
                msg[j] = readQueue.removeFirst()
            }
            // The message type is taken from the first two bytes, so shorter messages are never
            // dispatched.
            val msgType = if (msg.size >= 2) {
                MessageType.byCode[readMessageType(0, msg)]
            } else null
            if (msgType != null) {
                controller.handleTcpMessage(token, msgType, msg)
            } else if (msg.size >= 2) {
                readMessageType(0, msg)
            }
        }
    }

    // The loop also exits on a stale token; cleanup then runs on the dispatcher instead of the
    // reader coroutine.
    if (controller.isStaleGeneration(token)) {
        // Disconnected while we were in the read loop.
        withContext(Dispatchers.Main) {
            controller.finishStaleConnection()
        }
    }
}

/** The connect job that [ReflectorClient.connectTo] launches: runs [connectToReflector]. */
class ReflectorConnector(
    private val controller: ReflectorClient,
    private val token: Long,
    private val host: String,
    private val port: Int,
    completion: kotlin.coroutines.Continuation<*>?,
) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        (suspend { connectToReflector(controller, token, host, port) })
            .startCoroutineUninterceptedOrReturn(continuation as kotlin.coroutines.Continuation<Unit>)
}
