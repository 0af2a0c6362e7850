/*
 * Mutable holder that starts with empty keys and userAdjusted false; callers overwrite the fields
 * directly.
 */
package unnamed

/**
 * The map camera's last fit (MapMarkerRefresher): the key of the marker set and location it was
 * fitted to, the marker part of that key, and whether the user moved the camera since.
 */
class CameraFitState {
    var lastKey: String = ""
    var lastTargets: String = ""
    var userAdjusted: Boolean = false
}
