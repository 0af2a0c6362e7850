/*
 * Shows the reflector traffic map for the active profile, or only a notice when the profile's
 * enhancedReflector is off. Otherwise it collects the status monitor's node and session flows and
 * marks the talkers of open sessions with trafficNodes. It drops offline nodes unless the profile
 * shows them, and AndroidView's update calls showMarkers to rebuild the osmdroid markers. A marker
 * tap stores the node in selected, which shows NodeCard until the card is tapped. One
 * LaunchedEffect runs MapMarkerRefresher with the MapView holder, the camera state and the
 * profile-driven holders that each composition rewrites.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.telririx.svxconnect.App
import org.json.JSONObject
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

/**
 * The Traffic tab's content (entry point for the main scaffold's "Traffic" tab): the reflector
 * map (osmdroid) with the live feed's nodes as markers, talkers (a node's isTalker, or an open
 * talk session) shown as transmitting, talk-group names from the portal's talkgroups.json, the
 * connection / talk-group status, the selected node's card, and MapMarkerRefresher fitting the
 * camera. It stands for
 * WidgetHelpers.reflectorMap / nodeInfoCard, whose R8-shaped Compose calls and whose map factory
 * and marker collector lambdas (oq1, sq1) are not in the tree. With Enhanced reflector off in the
 * profile only a notice is shown, as reflectorMap does. Tiles: offline only (no downloads).
 */
@Composable
fun TrafficTab(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // Looked up once and kept across recompositions, so every flow below is read from the same
    // container.
    val coordinator = remember { App.container(context) }
    val profile by coordinator.profileManager.activeProfile.collectAsState()
    // Returning here skips everything below, so no feed flow is collected and no refresher is
    // started while the notice is shown.
    if (!profile.enhancedReflector) {
        Column(modifier.fillMaxSize().padding(24.dp), Arrangement.Center, Alignment.CenterHorizontally) {
            Text("Reflector map not available", Modifier.padding(top = 12.dp))
            Text("This profile has Enhanced reflector off. Turn it on in Settings \u2192 Reflector if your reflector serves the live WSS feed at wss://reflector.<domain>/.",
                Modifier.padding(top = 4.dp), fontSize = 12.sp)
        }
        return
    }
    // Built once and handed both to MapGeometry.resolveMarkers and to MapMarkerRefresher.
    val dependencies = remember { MapDependencies(coordinator) }
    val feed = coordinator.statusMonitor
    // The casts are unchecked, so a flow carrying another element type only fails where its values
    // are read.
    @Suppress("UNCHECKED_CAST") val nodes by (feed.nodesFlow as kotlinx.coroutines.flow.StateFlow<Map<String, FeedNode>>).collectAsState()
    @Suppress("UNCHECKED_CAST") val sessions by (feed.sessionsFlow as kotlinx.coroutines.flow.StateFlow<List<TalkSession>>).collectAsState()
    // The string held by settings.audioDevice is what every talk-group name lookup below parses as
    // talkgroups.json.
    val tgNames by coordinator.settings.audioDevice.collectAsState()
    // Set by the AndroidView factory, so it stays null until the MapView exists;
    // MapMarkerRefresher receives this holder rather than the view.
    val mapView = remember { mutableStateOf<Any?>(null) }
    val showOffline = remember { mutableStateOf<Any?>(false) }
    val radius = remember { mutableStateOf<Any?>(0) }
    // Rewritten on every composition because the LaunchedEffect below never restarts; the running
    // refresher keeps its holders and sees profile changes only through them.
    showOffline.value = profile.showOfflineNodes
    radius.value = profile.mapRadiusKm
    val connection by coordinator.connectionManager.connectionStateFlow.collectAsState()
    @Suppress("UNCHECKED_CAST") val talkGroup by (coordinator.talkGroupManager.selectedGroupId as kotlinx.coroutines.flow.StateFlow<Long?>).collectAsState()
    // Null hides the node card; a marker tap sets it and a tap on the card clears it.
    val selected = remember { mutableStateOf<FeedNode?>(null) }
    val camera = remember { CameraFitState() }
    // Talker marking runs before the filter, so a node with online false and an open session is
    // still shown only when showOfflineNodes is on.
    val shown = trafficNodes(MapGeometry.resolveMarkers(nodes, dependencies), sessions)
        .filter { profile.showOfflineNodes || it.online }
    Box(modifier.fillMaxSize()) {
        // update runs again after recompositions, and each run replaces every marker through
        // showMarkers with the current shown list and talk-group JSON.
        AndroidView(
            factory = { ctx ->
                MapView(ctx).apply {
                    setUseDataConnection(false)
                    setMultiTouchControls(true)
                    // Publishes the created view to MapMarkerRefresher through the shared holder.
                    mapView.value = this
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = { view -> showMarkers(view, shown, tgNames) { selected.value = it } },
        )
        // The status reads "Disconnected" when not connected, "None" with no talk group,
        // "Monitoring" for talk group 0, and "TG n" otherwise; the portal's name of a talk group
        // above 0 is shown under it.
        val status = if (connection != ConnectionState.Connected) "Disconnected" else if (talkGroup == null) "None"
            else if (talkGroup == 0L) "Monitoring" else "TG $talkGroup"
        // Set only when connected with a talk group above 0, and the null check inside the
        // condition is what lets talkGroup!! succeed. Example: connected on TG 91 with no "91" key
        // in the JSON gives null, so no subtitle line is drawn.
        val subtitle = if (connection == ConnectionState.Connected && (talkGroup ?: 0L) > 0L) talkGroupName(talkGroup!!.toInt(), tgNames) else null
        // NodeCard uses the same top-centre anchor, offset by 96 dp of top padding.
        Column(Modifier.align(Alignment.TopCenter).padding(12.dp).background(Color(3423605784L), RoundedCornerShape(10.dp))
            .padding(14.dp, 8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(status, color = Color.White, fontSize = 22.sp)
            if (subtitle != null) Text(subtitle, color = Color(4281779597L), fontSize = 12.sp)
        }
        // Clearing lastKey and userAdjusted resets the CameraFitState that MapMarkerRefresher was
        // given; the map itself is not moved here.
        Text("Recenter on QTH", Modifier.align(Alignment.BottomEnd).padding(6.dp)
            .background(Color(0x8C000000), RoundedCornerShape(18.dp))
            .clickable { camera.lastKey = ""; camera.userAdjusted = false }
            .padding(10.dp), color = Color.White, fontSize = 12.sp)
        // Tapping the card runs its onClick, which sets selected back to null and removes the
        // card.
        selected.value?.let { node ->
            NodeCard(node, tgNames, Modifier.align(Alignment.TopCenter).padding(12.dp, 96.dp, 12.dp, 12.dp)) { selected.value = null }
        }
    }
    // Unit as the key makes the refresher start once when the map first composes and stop when
    // TrafficTab leaves composition; the two null holders and the map passed here are new objects
    // that belong to this run alone.
    LaunchedEffect(Unit) {
        MapMarkerRefresher(dependencies, camera, mapView, mutableStateOf(null), mutableStateOf(null), showOffline, radius,
            LinkedHashMap())(this)
    }
}

/** The feed's nodes with the talkers of open talk sessions marked as transmitting on the session's talk group. */
fun trafficNodes(nodes: Map<String, FeedNode>, sessions: List<TalkSession>): List<FeedNode> {
    // Only sessions with no endMs count as open; associateBy keeps the last session per callsign,
    // so two open sessions for one callsign resolve to the later one in the list.
    val talking = sessions.filter { it.endMs == null }.associateBy { it.callsign }
    // Gives one result per node, in the map's value order; a node without an open session passes
    // through unchanged.
    return nodes.values.map { node ->
        val session = talking[node.callsign]
        // A node that already reports isTalker keeps its own tg. Example: a node with isTalker
        // false and an open session on tg 240 becomes a copy with isTalker true and tg 240.
        if (session == null || node.isTalker) node else node.copy(isTalker = true, tg = session.tg)
    }
}

/** A talk group's name from the portal's talkgroups.json (id -> name), or null. */
fun talkGroupName(tg: Int, talkGroupsJson: String): String? =
    runCatching { JSONObject(talkGroupsJson).optString(tg.toString()) }.getOrNull()?.takeIf { it.isNotEmpty() }

/** Status line as the node card has it: transmitting first, then a callsign with '/', offline, else online. */
fun nodeStatus(node: FeedNode, talkGroupsJson: String): String = when {
    // Transmitting wins over every other case, and the name is added in parentheses only when
    // talkGroupName finds one; with no entry for 9 the text is just "Transmitting on TG 9".
    node.isTalker -> "Transmitting on TG " + node.tg + (talkGroupName(node.tg, talkGroupsJson)?.let { " ($it)" } ?: "")
    // Checked before online, so a callsign containing '/' reads "AI detected" even when the node
    // is offline.
    node.callsign.contains('/') -> "AI detected"
    !node.online -> "Offline"
    else -> "Online"
}

/** Puts one marker per node with a position on the map (title callsign, snippet status), replacing the old ones. */
fun showMarkers(view: MapView, nodes: List<FeedNode>, talkGroupsJson: String, onSelect: (FeedNode) -> Unit) {
    // Only Marker overlays are removed, so other overlays on the view stay in place.
    view.overlays.removeAll { it is Marker }
    for (node in nodes) {
        // A node for which MapGeometry.pointOf gives null gets no marker.
        val point = MapGeometry.pointOf(node.lat, node.lon) ?: continue
        val marker = Marker(view)
        marker.position = GeoPoint(point.first, point.second)
        marker.title = node.callsign
        marker.snippet = nodeStatus(node, talkGroupsJson)
        // Each listener captures its own node, and returning true reports the tap as handled.
        marker.setOnMarkerClickListener { _, _ -> onSelect(node); true }
        view.overlays.add(marker)
    }
    // Forces a redraw so the replaced markers appear.
    view.invalidate()
}

/**
 * Node details card with the callsign, an optional location, a coloured status line and the
 * monitored talk groups; the whole card is clickable.
 */
@Composable
private fun NodeCard(node: FeedNode, talkGroupsJson: String, modifier: Modifier, onClick: () -> Unit) {
    Column(modifier.fillMaxWidth().background(Color(3423605784L), RoundedCornerShape(10.dp)).clickable(onClick = onClick)
        .padding(14.dp, 10.dp)) {
        Text(node.callsign, color = Color.White)
        if (node.location.isNotEmpty()) Text(node.location, color = Color(4288324786L), fontSize = 12.sp)
        // Chosen in the same order as nodeStatus, so each colour matches the status text drawn
        // below it.
        val statusColor = if (node.isTalker) 4292421929L else if (node.callsign.contains('/')) 4281179355L else if (!node.online) 4287401100L else 4281779597L
        Text(nodeStatus(node, talkGroupsJson), color = Color(statusColor), fontSize = 11.sp)
        // Shown only when the node monitors at least one talk group, for example "Monitoring: 9,
        // 240".
        if (node.monitoredTGs.isNotEmpty()) Text("Monitoring: " + node.monitoredTGs.joinToString(", "), color = Color(4288324786L), fontSize = 11.sp)
    }
}
