// Stub of the IP-geolocation web service that LocationProvider.fetchIpLocation calls
// (GET /?fields=success,city,latitude,longitude, JSON answer). A loopback HTTP server that looks
// the caller's address up in the table the test gives it and answers with the requested fields;
// an unknown address gets success=false, as the service does.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class IpLocationStub(private val places: Map<String, Place>) : AutoCloseable {
    data class Place(val city: String, val latitude: Double, val longitude: Double)

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    @Volatile var requests = 0
        private set

    /** Base address, for the "svxconnect.iplocation.base" system property. */
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { handle(it) }
        server.start()
    }

    private fun handle(exchange: HttpExchange) {
        requests++
        val ip = exchange.remoteAddress.address.hostAddress
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "")
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }
        val place = places[ip]
        val all: Map<String, JsonPrimitive> = if (place == null) {
            linkedMapOf("ip" to JsonPrimitive(ip), "success" to JsonPrimitive(false), "message" to JsonPrimitive("Address not found"))
        } else {
            linkedMapOf(
                "ip" to JsonPrimitive(ip), "success" to JsonPrimitive(true), "city" to JsonPrimitive(place.city),
                "latitude" to JsonPrimitive(place.latitude), "longitude" to JsonPrimitive(place.longitude),
            )
        }
        val fields = query["fields"]?.split(',')?.map { it.trim() }?.toSet()
        val body = JsonObject(if (fields == null) all else all.filterKeys { it in fields || it == "message" })
            .toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    override fun close() = server.stop(0)
}
