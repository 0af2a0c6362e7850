// Stub of the reflector network's portal (https://portal.<domain>/) that MapInfoRepository reads:
// a loopback HTTP server with the two endpoints the app calls, /talkgroups.json (talk-group id ->
// name) and /callsigns.json (callsign -> description), rendered from the tables the test gives
// it; a table it was not given answers 404, as a missing file would. Standalone (for a run of the
// program), main serves the JSON objects of two files and prints PORT <n>.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

class PortalStub(
    private val talkGroups: Map<Int, String>?,
    private val callsigns: Map<String, String>?,
) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Requests it has had, any path. */
    val requests = AtomicInteger()

    /** Base address, for the "svxconnect.portal.url" system property. */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { handle(it) }
        server.start()
    }

    private fun handle(exchange: HttpExchange) {
        requests.incrementAndGet()
        val table: Map<String, String>? = when {
            exchange.requestMethod != "GET" -> null
            exchange.requestURI.path == "/talkgroups.json" -> talkGroups?.mapKeys { it.key.toString() }
            exchange.requestURI.path == "/callsigns.json" -> callsigns
            else -> null
        }
        if (table == null) {
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
            return
        }
        val body = JsonObject(table.mapValues { JsonPrimitive(it.value) }).toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    override fun close() = server.stop(0)
}

/** java ... stubs.PortalStubKt <talkgroups.json> <callsigns.json>: serves the two files' objects until killed. */
fun main(args: Array<String>) {
    fun table(path: String) = Json.parseToJsonElement(File(path).readText()).jsonObject.mapValues { it.value.jsonPrimitive.content }
    val stub = PortalStub(table(args[0]).mapKeys { it.key.toInt() }, table(args[1]))
    println("PORT " + stub.baseUrl.substringAfterLast(':'))
}
