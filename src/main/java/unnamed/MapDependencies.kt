/*
 * Collects six services from the coordinator once, at construction, into one object that the map
 * code receives. Three are typed only as Any, so readers such as resolveMarkers cast them back
 * before use.
 */
package unnamed

/**
 * What the reflector map reads (MapMarkerRefresher, MapGeometry.resolveMarkers): the live feed's
 * nodes, the device location, the settings, the active profile (map radius), the reflector
 * connection and the selected talk group, all from the app's container.
 */
class MapDependencies(coordinator: AppCoordinator) {
    val markerRepository: Any = coordinator.statusMonitor
    val locationSource: Any = coordinator.locationProvider
    val settings: Any = coordinator.settings
    val profiles: ProfileManager = coordinator.profileManager
    val connection: ReflectorClient = coordinator.connectionManager
    val talkGroups: PttDispatcher = coordinator.talkGroupManager
}
