/*
 * Keeps an osmdroid map's camera framed on active markers. invoke starts a marker state watcher,
 * then polls every 500 ms. It reads the marker feed, resolves it, filters it and hands it to
 * refreshMarkers. The markers map records when each live marker id was first seen. cameraState
 * stores the key of the last fit and whether the user has moved the map, so a fit is redone only
 * when its inputs change.
 */
package unnamed

import android.location.Location
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.osmdroid.views.MapView

class MapMarkerRefresher(
    private val dependencies: MapDependencies,
    private val cameraState: CameraFitState,
    private val mapViewFlow: MutableValueState,
    private val zoomFlow: MutableValueState,
    private val routeFlow: MutableValueState,
    private val filterFlow: MutableValueState,
    private val radiusFlow: MutableValueState,
    private val markers: MutableMap<String, Long>
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        scope.launch {
            MarkerStateWatcher(
                dependencies,
                cameraState,
                zoomFlow,
                mapViewFlow,
                routeFlow,
                filterFlow,
                radiusFlow,
                markers
            )(this)
        }
        delay(500)

        while (true) {
            // Polling does work only while some marker is tracked, or before any fit has been
            // recorded, and only once a map view exists.
            if (markers.isNotEmpty() || cameraState.lastKey.length == 0) {
                val mapView = mapViewFlow.value as MapView?
                if (mapView != null) {
                    val filtered = filterFlow.filterByFlag(
                        MapGeometry.resolveMarkers(
                            (dependencies.markerRepository as FeedClient).nodesFlow.value as Map<String, MarkerData>,
                            dependencies
                        )
                    )
                    val now = System.currentTimeMillis()
                    refreshMarkers(markers, dependencies, cameraState, mapView, filtered, now)
                }
            }
            delay(500)
        }
    }

    companion object {
        // When the flag is off, only markers flagged as visible are kept.
        fun MutableValueState.filterByFlag(allMarkers: Map<String, MarkerData>): Map<String, MarkerData> =
            if (value as Boolean) allMarkers
            else allMarkers.filter { it.value.visible }

        /**
         * The camera fit tries three sources in turn: the markers that have been live for a while,
         * then a radius box around the device location, then every filtered marker. It skips the
         * fit entirely when its key is unchanged.
         */
        fun refreshMarkers(
            markers: MutableMap<String, Long>,
            dependencies: MapDependencies,
            cameraState: CameraFitState,
            mapView: MapView,
            filteredMarkers: Map<String, MarkerData>,
            now: Long
        ) {
            val liveMarkers = filteredMarkers.values.filter { it.active }
            val newLiveMarkerIds = liveMarkers.map { it.id }.toSet()

            // Dropping ids that are no longer live means a marker that leaves and comes back gets
            // a fresh timestamp and must wait again.
            markers.keys.retainAll(newLiveMarkerIds)

            // Ids already present keep their first-seen time, so the 1.5 s wait is not restarted
            // on every poll.
            for (id in newLiveMarkerIds) {
                if (markers[id] == null) {
                    markers[id] = now
                }
            }

            // Only markers that have been live for at least 1.5 s take part in the camera fit.
            val staleMarkerIds = newLiveMarkerIds.filter { id ->
                val addedTime = markers[id] ?: now
                // Example: a marker first seen at 10000 ms is not counted at 11000 ms (1000 ms
                // elapsed), but is counted at 11500 ms.
                now - addedTime >= 1500L
            }.toSet()

            val location = (dependencies.locationSource as LocationProvider).location.value as Location?
            val radius = (dependencies.profiles.activeProfile.value.mapRadiusKm as Number).toInt()

            // Sorting makes the snapshot independent of map order, and four decimals hide tiny
            // coordinate jitter. One entry looks like "a:1.0000:2.0000".
            val snapshot = filteredMarkers.values
                .filter { staleMarkerIds.contains(it.id) && it.latitude != null && it.longitude != null }
                .map { String.format("%s:%.4f:%.4f", it.id, it.latitude ?: 0.0, it.longitude ?: 0.0) }
                .sorted()
                .joinToString(",")

            val latitude = location?.latitude
            val longitude = location?.longitude
            // Without a location, the key holds the filtered marker count instead, so a change in
            // count still forces a new fit.
            val currentLoc = if (latitude != null && longitude != null) {
                String.format("O=%.4f:%.4f", latitude, longitude)
            } else {
                "n=${filteredMarkers.size}"
            }
            val markerLabel = "T=$snapshot|$currentLoc"

            // Once the user has moved the map, their view is kept until the set of counted markers
            // or their positions change.
            if (markerLabel == cameraState.lastKey || (snapshot == cameraState.lastTargets && cameraState.userAdjusted)) return
            // A view with no size cannot be fitted. The key is left unrecorded, so the next poll
            // tries again.
            if (mapView.width <= 0 || mapView.height <= 0) return

            val activeMarkers = filteredMarkers.values.filter { staleMarkerIds.contains(it.id) }
                .mapNotNull { MapGeometry.pointOf(it.latitude, it.longitude) }
            val markerBounds = MapGeometry.boundsOf(activeMarkers)

            if (markerBounds != null) {
                MapGeometry.fitToBounds(mapView, markerBounds, true)
            } else {
                val currentPoint = MapGeometry.pointOf(location?.latitude, location?.longitude)
                val currentBox = if (currentPoint != null) {
                    MapGeometry.boundsAround(
                        (currentPoint.first as Number).toDouble(),
                        (currentPoint.second as Number).toDouble(),
                        radius
                    )
                } else null

                if (currentBox != null) {
                    MapGeometry.fitToBounds(mapView, currentBox, true)
                } else {
                    val fallbackBounds = filteredMarkers.values
                        .mapNotNull { MapGeometry.pointOf(it.latitude, it.longitude) }
                        .let { MapGeometry.boundsOf(it) }
                    if (fallbackBounds != null) {
                        // This last fallback passes false, unlike the two earlier fits, which pass
                        // true.
                        MapGeometry.fitToBounds(mapView, fallbackBounds, false)
                    }
                }
            }

            // The key and targets are recorded, and the user flag is cleared, only after a fit
            // attempt, so the next poll compares against this fit.
            cameraState.lastKey = markerLabel
            cameraState.lastTargets = snapshot
            cameraState.userAdjusted = false
            mapView.invalidate()
        }
    }
}
