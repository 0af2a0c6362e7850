/*
 * Immutable data for one live-feed node. The extra properties give map code the names it reads,
 * and each maps straight to a field, for example id to callsign and visible to online.
 */
package unnamed

/** A node of the live feed (node list of snapshot / node_upsert): callsign (upper case), state, talk group, position. */
data class FeedNode(
    @JvmField val callsign: String,
    @JvmField val online: Boolean,
    @JvmField val isTalker: Boolean,
    @JvmField val tg: Int,
    @JvmField val monitoredTGs: List<Int>,
    @JvmField val location: String,
    @JvmField val lat: Double?,
    @JvmField val lon: Double?,
) {
    // The map reads a node as its marker (MapMarkerRefresher's MarkerData) under these names.
    val id: String get() = callsign
    val active: Boolean get() = isTalker
    val visible: Boolean get() = online
    /**
     * Both coordinates stay nullable, so a node without a position gives null latitude and
     * longitude.
     */
    val latitude: Double? get() = lat
    val longitude: Double? get() = lon
}
