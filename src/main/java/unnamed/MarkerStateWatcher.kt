/*
 * Watches the map view, the filter and the radius for as long as the calling coroutine runs. The
 * launched child attaches a touch listener to each new MapView the state holds. The outer collect
 * suspends invoke itself, so invoke returns only when the scope is cancelled.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import org.osmdroid.views.MapView

/**
 * Runs beside MapMarkerRefresher's poll: a drag on the map marks the camera as moved by the user
 * (so an unchanged target set keeps the user's view), and a change of the marker filter or the
 * radius drops the stored fit key and marker ages, so the next poll fits again.
 */
class MarkerStateWatcher(
    @Suppress("UNUSED_PARAMETER") dependencies: MapDependencies,
    private val cameraState: CameraFitState,
    @Suppress("UNUSED_PARAMETER") zoomFlow: MutableValueState,
    private val mapViewFlow: MutableValueState,
    @Suppress("UNUSED_PARAMETER") routeFlow: MutableValueState,
    private val filterFlow: MutableValueState,
    private val radiusFlow: MutableValueState,
    private val markers: MutableMap<String, Long>,
) {
    @SuppressLint("ClickableViewAccessibility")
    suspend operator fun invoke(scope: CoroutineScope) {
        scope.launch {
            snapshotFlow { mapViewFlow.value as MapView? }.collect { mapView ->
                mapView?.setOnTouchListener { _, event ->
                    if (event.actionMasked == MotionEvent.ACTION_MOVE) cameraState.userAdjusted = true
                    // Returning false leaves the event unconsumed, so the map still pans and zooms
                    // while the flag is set.
                    false
                }
            }
        }
        // drop(1) skips the pair present at start, so only a later change clears the fit key and
        // the marker map; snapshotFlow emits only when the pair differs from the last one.
        snapshotFlow { Pair(filterFlow.value, radiusFlow.value) }.drop(1).collect {
            cameraState.lastKey = ""
            markers.clear()
        }
    }
}
