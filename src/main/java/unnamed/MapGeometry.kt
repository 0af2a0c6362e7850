/*
 * Turns coordinates into map bounding boxes, fits a map view to such a box, and adds the local
 * station to a marker map. isValidLatLng is the shared gate that boundsAround, pointOf and
 * boundsOf use to reject points. Both box builders clamp to the Mercator latitude limit and ±180
 * longitude, and return null instead of a box with no area. fitToBounds treats null as a no-op, so
 * a builder's result can be passed straight to it. resolveMarkers reads everything from
 * MapDependencies at call time and never changes its input map.
 */
package unnamed

import android.location.Location
import com.telririx.svxconnect.models.TalkGroup
import org.osmdroid.api.IMapController as xp1
import org.osmdroid.util.BoundingBox as bm
import org.osmdroid.util.GeoPoint as pt0
import org.osmdroid.views.MapView as wr1
import java.util.Collections
import java.util.Locale
import kotlin.Pair as y72
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.min

/**
 * The reflector map's geometry and node list, as MapMarkerRefresher calls them: these functions
 * stood in WidgetHelpers' companion (R8 had merged them there with widget, Compose and OkHttp
 * helpers) as isValidLatLng, boundingBoxAround, fitMapToBounds, latLngOrNull, boundingBoxOf and
 * addTalkGroupEntry; they are moved here under the names their caller uses, on the real osmdroid
 * types (BoundingBox, MapView, IMapController, GeoPoint) and kotlin.Pair.
 */
object MapGeometry {
        // NaN fails every comparison, so NaN and both infinities are rejected. Latitude must lie
        // within ±90 and longitude within ±180, ends included.
        @JvmStatic
        fun isValidLatLng(lat: Double, lng: Double): Boolean = Math.abs(lat) <= Double.MAX_VALUE && Math.abs(lng) <= Double.MAX_VALUE && lat in -90.0..90.0 && lng in -180.0..180.0

        // Returns a box reaching radiusKm around the point. It returns null for an invalid point,
        // or for a box that collapses after clamping.
        @JvmStatic
        fun boundsAround(lat: Double, lng: Double, radiusKm: Int): bm? {
            if (!isValidLatLng(lat, lng)) {
                return null
            }
            // A radius of 0 or below becomes 1, and anything above 20000 is treated as 20000.
            val radius = radiusKm.coerceIn(1, 20000)
            // One degree of latitude is taken as 111 km, so a radius of 111 gives a half-height of
            // 1 degree.
            val latDelta = radius.toDouble() / 111.0
            // cos takes radians, hence the conversion; near the equator it is about 1, so both
            // deltas come out nearly equal.
            val latCos = cos(Math.toRadians(lat))
            // A degree of longitude shrinks with cos(lat). The 0.01 floor keeps the span finite
            // near the poles. At 60 degrees cos is 0.5, so 111 km gives 2 degrees.
            var lonDelta = radius.toDouble() / ((if (latCos < 0.01) 0.01 else latCos) * 111.0)
            // Capped so that east and west stay less than a full turn apart.
            if (lonDelta > 179.0) {
                lonDelta = 179.0
            }
            // ±85.05112878 is the latitude limit of the Web Mercator projection.
            val top = (lat + latDelta).coerceIn(-85.05112878, 85.05112878)
            val bottom = (lat - latDelta).coerceIn(-85.05112878, 85.05112878)
            val east = (lng + lonDelta).coerceIn(-180.0, 180.0)
            val west = (lng - lonDelta).coerceIn(-180.0, 180.0)
            // Clamping can make sides meet. For lat 89 with radius 1, top and bottom both clamp to
            // 85.05112878, so null is returned.
            if (top <= bottom || east <= west) {
                return null
            }
            return bm(top, east, bottom, west)
        }

        @JvmStatic
        fun fitToBounds(map: wr1, bounds: bm?, animated: Boolean) {
            if (bounds == null) {
                return
            }
            val viewWidth = map.width
            val viewHeight = map.height
            // A view that has not been laid out has no size to fit into, so nothing is done.
            if (viewWidth <= 0 || viewHeight <= 0) {
                return
            }
            // Padding is a sixth of the shorter side, capped at 240. A 1080x1920 view gives 180.
            val padding = min(240, min(viewWidth, viewHeight) / 6)
            // Any failure while fitting is dropped.
            try {
                map.zoomToBoundingBox(bounds, animated, padding)
            } catch (e: Throwable) {
                e.message
            }
            // NaN and infinite zoom levels fail this test. The controller is then reset with 3.0
            // and the point (30.0, 0.0).
            if (!(abs(map.getZoomLevelDouble()) <= Double.MAX_VALUE)) {
                (map.controller as xp1).setZoom(3.0)
                (map.controller as xp1).setCenter(pt0(30.0, 0.0))
            }
        }

        // Returns null if either value is null or fails isValidLatLng.
        @JvmStatic
        fun pointOf(d: Double?, d1: Double?): y72<Double, Double>? = if (d == null || d1 == null || !isValidLatLng(d, d1)) null else y72(d.toDouble(), d1.toDouble())

        // Builds a box around every point whose latitude and longitude are valid. It returns null
        // when no point is valid or the padded box collapses.
        @JvmStatic
        fun boundsOf(points: List<*>): bm? {
            // Each element must be a pair of numbers, and any other element, null included, makes
            // the casts throw. Pairs with invalid coordinates are skipped.
            val valid = ArrayList<Any?>()
            val size = points.size
            var i = 0
            while (i < size) {
                val o = points[i]
                i++
                val point = o as y72<*, *>
                if (isValidLatLng((point.first as Number).toDouble(), (point.second as Number).toDouble())) {
                    valid.add(o)
                }
            }
            // Four passes over the valid points find the latitude and longitude extremes, so
            // invalid points never affect the box.
            if (!valid.isEmpty()) {
                val iterator = valid.iterator()
                if (!iterator.hasNext()) {
                    throw NoSuchElementException()
                    return null
                }
                var maxLat = ((iterator.next() as y72<*, *>).first as Number).toDouble()
                while (iterator.hasNext()) {
                    maxLat = Math.max(maxLat, ((iterator.next() as y72<*, *>).first as Number).toDouble())
                }
                val iterator1 = valid.iterator()
                if (!iterator1.hasNext()) {
                    throw NoSuchElementException()
                    return null
                }
                var minLat = ((iterator1.next() as y72<*, *>).first as Number).toDouble()
                while (iterator1.hasNext()) {
                    minLat = Math.min(minLat, ((iterator1.next() as y72<*, *>).first as Number).toDouble())
                }
                val iterator2 = valid.iterator()
                if (!iterator2.hasNext()) {
                    throw NoSuchElementException()
                    return null
                }
                var maxLng = ((iterator2.next() as y72<*, *>).second as Number).toDouble()
                while (iterator2.hasNext()) {
                    maxLng = Math.max(maxLng, ((iterator2.next() as y72<*, *>).second as Number).toDouble())
                }
                val iterator3 = valid.iterator()
                if (!iterator3.hasNext()) {
                    throw NoSuchElementException()
                    return null
                }
                var minLng = ((iterator3.next() as y72<*, *>).second as Number).toDouble()
                while (iterator3.hasNext()) {
                    minLng = Math.min(minLng, ((iterator3.next() as y72<*, *>).second as Number).toDouble())
                }
                // Each side is padded by 20% of the span, with a minimum of 0.05 degrees.
                // Latitudes 10 to 20 give 8 to 22, and a single point gets 0.05 on every side.
                var latPadding = (maxLat - minLat) * 0.2
                var lngPadding = 0.05
                if (latPadding < 0.05) {
                    latPadding = 0.05
                }
                // Longitude uses the same rule: a span under 0.25 degrees keeps the 0.05 padding,
                // and a span of 2 degrees gets 0.4.
                val lngSpan = (maxLng - minLng) * 0.2
                if (!(lngSpan < 0.05)) {
                    lngPadding = lngSpan
                }
                // Clamping comes after padding, so points near the latitude limit or ±180 get less
                // margin on that side.
                val north = (maxLat + latPadding).coerceIn(-85.05112878, 85.05112878)
                val south = (minLat - latPadding).coerceIn(-85.05112878, 85.05112878)
                val east = (maxLng + lngPadding).coerceIn(-180.0, 180.0)
                val west = (minLng - lngPadding).coerceIn(-180.0, 180.0)
                // A box is returned only when both spans stay positive. Points all at latitude 86
                // pad to 86.05 and 85.95, both clamp to 85.05112878, and null follows.
                if (!(north <= south) && !(east <= west)) {
                    return bm(north, east, south, west)
                }
            }
            return null
        }

        // Adds an entry for the local station, keyed by the uppercase callsign from settings.
        // Nothing is added if the callsign is empty, already present in map (case ignored), or
        // there is no location.
        @JvmStatic
        fun resolveMarkers(map: Map<String, MarkerData>, viewModels: MapDependencies): Map<String, MarkerData> {
            // settings and locationSource are typed Any in MapDependencies, so they are cast here
            // to the types this function reads.
            val settings = viewModels.settings as AppSettings
            val connection = viewModels.connection
            val location = viewModels.locationSource as LocationProvider
            // Trimmed and uppercased with Locale.ROOT, so " abc " becomes "ABC" whatever the
            // device locale.
            val s = (settings.callsign.value as String).trim().toString().uppercase(Locale.ROOT)
            if (s.isEmpty()) return map
            // The duplicate check looks at each value's callsign, not at the map keys, and casts
            // every value to FeedNode.
            if (map.values.any { (it as FeedNode).callsign.equals(s, ignoreCase = true) }) return map
            val current = location.location.value as Location? ?: return map
            val latitude = current.latitude
            val longitude = current.longitude
            // A location of exactly (0, 0) is treated as no fix.
            if (latitude == 0.0 && longitude == 0.0) return map
            // With no talk group selected, the entry carries 0.
            val selectedTalkGroup = viewModels.talkGroups.selectedGroup.value as TalkGroup?
            val talkGroupNumber = if (selectedTalkGroup != null) selectedTalkGroup.id.toInt() else 0
            // Connection state and transmitting are read once from the flows' current values, so
            // the entry is a snapshot.
            val isConnected = connection.connectionStateFlow.value == ConnectionState.Connected
            val isTransmitting = connection.transmittingFlow.value as Boolean
            val locationLabel = location.city.value as String
            // The entry carries an empty list and the provider's city as its label. With TG 91
            // selected while connected, it gets 91 and true.
            val zm = FeedNode(s, isConnected, isTransmitting, talkGroupNumber, emptyList(), locationLabel, latitude, longitude)
            // An empty map gives back a read-only single-entry map. Otherwise a copy is returned
            // and map itself is left unchanged.
            return if (map.isEmpty()) {
                Collections.singletonMap(s, zm)
            } else {
                // The copy keeps the input order. A key already equal to s is replaced in place;
                // otherwise s is added last.
                val mutableMap = LinkedHashMap<String, MarkerData>(map)
                mutableMap[s] = zm
                mutableMap
            }
        }
}
