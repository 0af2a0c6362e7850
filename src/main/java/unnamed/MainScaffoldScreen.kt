/*
 * Builds the main screen from a saveable tab index. The bottom bar writes the index, and a when
 * over it picks the tab screen that fills the area under the POC status line, with the overlay
 * called after the Scaffold. Each tab screen gets its data by collecting flows from the
 * ConnectionController or the app container with collectAsState, so an emission recomposes only
 * the composables that read it. User actions go straight back as calls on the same managers. The
 * index state object itself is shared with the Profiles tab so that tab can change the selected
 * tab.
 */
@file:JvmName("MainScaffoldScreen")

package unnamed

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextDecoration
import com.telririx.svxconnect.managers.LocalTalkerHistory
import com.telririx.svxconnect.managers.TalkerHistoryManager
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.derivedStateOf
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.telririx.svxconnect.managers.Profile
import com.telririx.svxconnect.pocshare.ShareRecord
import kotlinx.coroutines.launch
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// The main scaffold: a bottom bar with the tabs Radio / Traffic / Profiles / Settings (the
// program's own icons and labels, SettingsScreenLambda ids 17-20 and 23-26) and POC (pocTab), and the POC status line above the selected tab's
// screen, with the overlay (the key help dialog) composed on top. Traffic is TrafficTab (the
// reflector map with the live feed). Profiles is WidgetLambda's profile list (profilesTab). Settings
// is RadioSettingsKt.reflectorSettingsSection (with the profile picker) above the updates row.

private class Tab(val title: String, val icon: @Composable () -> Unit, val label: @Composable () -> Unit) {
    /**
     * Builds both slots from ids through content, so the four program tabs draw supplied content
     * while the POC tab passes its own lambdas.
     */
    constructor(title: String, icon: Int, label: Int) : this(title, content(icon), content(label))
}

/**
 * The id is narrowed with toByte, so only ids from -128 to 127 reach SettingsScreenLambda
 * unchanged.
 */
@Suppress("UNCHECKED_CAST")
private fun content(id: Int) = ComposerImpl.wrapContent(SettingsScreenLambda(id.toByte())) as @Composable () -> Unit

/**
 * List position is the tab index that mainScaffold's when switches on, 0 for Radio to 4 for POC,
 * so reordering here needs the same change there.
 */
private val tabs = listOf(
    Tab("Radio", 17, 18),
    Tab("Traffic", 19, 20),
    Tab("Profiles", 23, 24),
    Tab("Settings", 25, 26),
    Tab("POC", { Icon(Icons.Outlined.Share, null) }, { Text("POC") }),
)

@Composable
fun mainScaffold(controller: ConnectionController, overlay: @Composable () -> Unit) {
    // rememberSaveable keeps the index across activity recreation. The state object, not its
    // value, goes to profilesTab so that tab can set the index too.
    val selectedTab = rememberSaveable { mutableIntStateOf(0) }
    var selected by selectedTab
    Scaffold(bottomBar = {
        NavigationBar {
            tabs.forEachIndexed { index, tab ->
                NavigationBarItem(
                    selected = selected == index,
                    onClick = { selected = index },
                    icon = tab.icon,
                    label = tab.label,
                )
            }
        }
    }) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // The POC status bar: this handset's tag and paired callsign, or why a connect is blocked.
            PocScreens.pocStatusLine(AppContainers.of(LocalContext.current).pocCoordinator, ComposerImpl.wrap(currentComposer), 0)
            // weight(1f) gives the tab screen all the height left under the status line, and
            // clipToBounds keeps its drawing inside that box.
            Box(Modifier.weight(1f).clipToBounds()) { when (selected) {
                0 -> radioTab(controller)
                1 -> TrafficTab()
                // Gets the state object itself so the profile list can switch tabs.
                2 -> profilesTab(selectedTab)
                3 -> Column {
                    RadioSettingsKt.reflectorSettingsSection(controller, Modifier.weight(1f), ComposerImpl.wrap(currentComposer), 0)
                    updatesRow()
                }
                4 -> pocTab()
                else -> Text("${tabs[selected].title}: not in the build yet", Modifier.padding(16.dp))
            } }
        }
    }
    // Called outside the Scaffold's content lambda, so the overlay gets none of the bar padding.
    overlay()
}

/**
 * The Radio tab: the status line, the profile picker while disconnected, the connect control
 * (Connect while disconnected, else Disconnect), the talk-group buttons, Lock, the on-screen PTT
 * and RECENT LOCAL.
 */
@Composable
private fun radioTab(controller: ConnectionController) {
    val connection = controller.connectionManager
    // The click lambda below captures this State and reads it when tapped, so the button acts on
    // the state at click time, not at composition.
    val state = connection.connectionState.collectAsState()
    // Scroll is applied before padding, so the padding lies inside the scrolled content and moves
    // with it.
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), Arrangement.spacedBy(12.dp), Alignment.CenterHorizontally) {
        radioStatus(controller)
        if (state.value == ConnectionState.Disconnected) radioProfilePicker()
        // Disconnected leads to maybeReconnect(true). Every other state, connecting ones included,
        // leads to disconnectInternal(true, true).
        val onClick = {
            if (state.value == ConnectionState.Disconnected) connection.maybeReconnect(true)
            else connection.disconnectInternal(true, true)
        }
        // The label is StatusActionContent over the same State, so it follows the connection just
        // as the click action does.
        Buttons.button(onClick, Modifier, true, null, null, null, null, null,
            ComposableLambda.rememberLambda(1137449150, StatusActionContent(state, 2), currentComposer), currentComposer, 0, 508)
        talkGroupButtons(controller)
        lockToggle(controller, state.value)
        pttButton(controller)
        recentLocal()
    }
}

/**
 * The status line: the connection state, the nodes at the reflector, the selected talk group (with
 * the lock icon while locked), TX while transmitting and who talks now; below it the client's status
 * message (refusals, certificate and CA texts, retries).
 */
@Suppress("UNCHECKED_CAST")
@Composable
private fun radioStatus(controller: ConnectionController) {
    val connection = controller.connectionManager
    // Each flow is collected on its own, and an emission on any of them recomposes the whole
    // status line.
    val state by connection.connectionStateFlow.collectAsState()
    val nodes by connection.connectedNodesFlow.collectAsState()
    val selected by controller.talkGroupManager.selectedGroupIdFlow.collectAsState()
    val transmitting by connection.transmittingFlow.collectAsState()
    val talkers by connection.talkGroupsFlow.collectAsState()
    val message by connection.statusMessageFlow.collectAsState()
    val locked = controller.talkGroupManager.lockedFlow.collectAsState()
    // listOfNotNull drops absent parts. Connected with 3 nodes on TG 91 while transmitting gives
    // "Connected · 3 nodes · TG 91 · TX", and exactly 1 node reads "1 node". A TG of 0 or null is
    // left out, and one "CALL talking on TG n" entry per talker is appended.
    val line = listOfNotNull(
        state.name,
        if (state == ConnectionState.Connected) (nodes as List<*>).size.let { "$it node" + if (it == 1) "" else "s" } else null,
        (selected as Long?)?.takeIf { it > 0L }?.let { "TG $it" },
        if (transmitting == true) "TX" else null,
    ) + (talkers as List<TalkerInfo>).map { "${it.callsign} talking on TG ${it.talkGroup}" }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(line.joinToString(" \u00b7 "))
        // The lock icon shows only when locked is exactly true; false or null shows nothing.
        if (locked.value == true) (ComposableLambda.rememberLambda(-1310, LockToggleContent(locked, 2), currentComposer) as @Composable () -> Unit)()
    }
    (message as String?)?.let { Text(it) }
}

/** While disconnected with more than one profile: one chip per profile (the active one selected); a tap switches to it. */
@Composable
private fun radioProfilePicker() {
    val manager = AppContainers.of(LocalContext.current).profileManager
    val profiles by manager.profiles.collectAsState()
    val active by manager.activeProfile.collectAsState()
    val scope = rememberCoroutineScope()
    // With 0 or 1 profile nothing is drawn. The return comes after the flows and scope are set up,
    // so those calls keep the same order on every composition.
    if (profiles.size < 2) return
    Row(Modifier.horizontalScroll(rememberScrollState()), Arrangement.spacedBy(8.dp)) {
        for (profile in profiles) {
            // A blank display name is shown as Default, and the default profile gets a trailing
            // star.
            val name = if (profile.displayName.isBlank()) "Default" else profile.displayName
            // switchProfile runs on the composition's scope, which is cancelled if the picker
            // leaves the composition mid-switch.
            FilterChip(profile.id == active.id, { scope.launch { manager.switchProfile(profile.id) } },
                { Text(name + if (profile.isDefault) " \u2605" else "") })
        }
    }
}

/**
 * The switchable talk groups as buttons, by TG number or, with tgButtonOrderLastHeard, last heard
 * first (TalkGroupLists, as the left/right keys step): a tap selects, a long press mutes or unmutes.
 * The selected one is filled, a muted one struck through.
 */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun talkGroupButtons(controller: ConnectionController) {
    val manager = controller.talkGroupManager
    val settings = controller.settings
    // Collecting it subscribes this composable, so a change of favourites recomposes it and
    // talkGroupCopies is read again.
    settings.favoriteGroupsJson.collectAsState().value // talkGroupCopies reads it
    val lastHeardFirst by settings.tgButtonOrderLastHeard.collectAsState()
    val sessions by controller.statusMonitor.sessionsFlow.collectAsState()
    val history by TalkerHistoryManager.Companion.shared.entriesFlow.collectAsState()
    val selected by manager.selectedGroupIdFlow.collectAsState()
    val muted by manager.mutedIds.collectAsState()
    // Copies are sorted by id before visibleGroups gets them, together with the order setting and
    // a talker map built from live sessions plus local history.
    val groups = TalkGroupLists.visibleGroups(settings.talkGroupCopies().sortedBy { it.id }, lastHeardFirst,
        TalkGroupLists.buildTalkerMap(sessions as List<TalkSession>, history as List<LocalTalkerHistory.Entry>))
    val colors = MaterialTheme.colorScheme
    Row(Modifier.horizontalScroll(rememberScrollState()), Arrangement.spacedBy(8.dp)) {
        for (group in groups) {
            // A null selection matches no id, so no button is filled.
            val on = group.id == selected
            // A long press toggles mute. The trailing lambda is the plain click, which selects the
            // group.
            Surface(Modifier.combinedClickable(onLongClick = { manager.toggleMute(group.id) }) { manager.select(group) },
                shape = MaterialTheme.shapes.small, color = if (on) colors.primary else colors.surfaceVariant,
                contentColor = if (on) colors.onPrimary else colors.onSurfaceVariant) {
                // Mute is checked against the current mutedIds set: a muted group's label is drawn
                // at half alpha and struck through.
                val isMuted = group.id in (muted as Set<*>)
                Text("TG ${group.id}", Modifier.padding(16.dp, 10.dp).alpha(if (isMuted) 0.5f else 1f),
                    textDecoration = if (isMuted) TextDecoration.LineThrough else null)
            }
        }
    }
}

/** Lock: the lock icon and Lock/Unlock; locking needs a connection and a selected talk group (as the OK-held key). */
@Composable
private fun lockToggle(controller: ConnectionController, state: ConnectionState) {
    val manager = controller.talkGroupManager
    val locked = manager.lockedFlow.collectAsState()
    val selected by manager.selectedGroupIdFlow.collectAsState()
    val on = locked.value == true
    // Unlocking is always allowed. Locking needs Connected and a selected id above 0, with null
    // counting as 0, so Connected with no group gives a disabled Lock.
    val enabled = on || (state == ConnectionState.Connected && ((selected as Long?) ?: 0L) > 0L)
    // The click checks enabled again before setting the opposite of the current lock value.
    OutlinedButton({ if (enabled) manager.setLocked(!on) }, enabled = enabled) {
        (ComposableLambda.rememberLambda(-1311, LockToggleContent(locked, 0), currentComposer) as @Composable () -> Unit)()
        Text(if (on) "Unlock" else "Lock", Modifier.padding(start = 8.dp))
    }
}

/** The on-screen PTT: transmits while held (setPtt, as the PTT keys do); hideOnScreenPtt hides it, disableOnScreenPtt disables it. */
@Composable
private fun pttButton(controller: ConnectionController) {
    val hidden by controller.settings.hideOnScreenPtt.collectAsState()
    val disabled by controller.settings.disableOnScreenPtt.collectAsState()
    val transmitting by controller.connectionManager.transmittingFlow.collectAsState()
    if (hidden) return
    val colors = MaterialTheme.colorScheme
    // Keyed on disabled, so a change of the setting restarts the gesture block. While disabled the
    // block ends at once and presses do nothing.
    val press = Modifier.pointerInput(disabled) {
        if (!disabled) detectTapGestures(onPress = {
            controller.setPtt.invoke(true)
            try {
                // tryAwaitRelease suspends until the finger lifts or the press is cancelled. The
                // finally block sends setPtt(false) in both cases, and also when a change of
                // disabled cancels the block mid-press.
                tryAwaitRelease()
            } finally {
                controller.setPtt.invoke(false)
            }
        })
    }
    // Disabled takes precedence in the colour choice, then transmitting shows the error colour.
    // semantics also marks a disabled button for accessibility services.
    Surface(Modifier.size(140.dp).semantics { if (disabled) disabled() }.then(press), shape = CircleShape,
        color = if (disabled) colors.surfaceVariant else if (transmitting == true) colors.error else colors.primary,
        contentColor = if (disabled) colors.outline else colors.onPrimary) {
        Box(contentAlignment = Alignment.Center) { Text("PTT", style = MaterialTheme.typography.titleLarge) }
    }
}

/** RECENT LOCAL: the active profile's local talker history (TalkerHistoryManager keeps it newest first). */
@Suppress("UNCHECKED_CAST")
@Composable
private fun recentLocal() {
    val entries by TalkerHistoryManager.Companion.shared.entriesFlow.collectAsState()
    // getTimeFormat follows the device's 12- or 24-hour setting.
    val time = android.text.format.DateFormat.getTimeFormat(LocalContext.current)
    Column(Modifier.fillMaxWidth(), Arrangement.spacedBy(4.dp)) {
        Text("RECENT LOCAL", style = MaterialTheme.typography.labelLarge)
        for (entry in entries as List<LocalTalkerHistory.Entry>) {
            // An active entry ends in "now"; every other entry ends in lastActivityMs formatted as
            // a clock time.
            Text("${entry.callsign} \u00b7 TG ${entry.tg} \u00b7 " + if (entry.isActive) "now" else time.format(java.util.Date(entry.lastActivityMs)))
        }
    }
}

/**
 * The POC tab: the POC share screen (PocScreens.pocHomeScreen; while idle its pairing card, whose
 * OK starts a pairing) above the "POC handset" section (pocHandsetHome). The steps of a running
 * pairing are drawn over the tabs by pocShareOverlay.
 */
@Composable
private fun pocTab() {
    val coordinator = AppContainers.of(LocalContext.current).pocCoordinator
    // Any non-null value on the coordinator's flow leaves the tab empty.
    if (coordinator.flow.collectAsState().value != null) return
    Column(Modifier.fillMaxSize()) {
        // The share screen takes the remaining height, and the handset section sits below it with
        // its own padding.
        Box(Modifier.weight(1f)) { PocScreens.pocHomeScreen(coordinator, false, ComposerImpl.wrap(currentComposer), 0, 0) }
        Column(Modifier.padding(16.dp, 8.dp)) { PocScreens.pocHandsetHome(coordinator, ComposerImpl.wrap(currentComposer), 0) }
    }
}

/** Picture-in-picture: the connection state in large text. */
@Composable
fun pipContent(controller: ConnectionController, modifier: Modifier = Modifier) {
    val state = controller.connectionManager.connectionState.collectAsState()
    Box(modifier.fillMaxSize(), Alignment.Center) {
        Text(state.value.toString(), style = androidx.compose.material3.MaterialTheme.typography.titleLarge)
    }
}

/**
 * The Profiles tab: WidgetLambda kind 1's profile list (one card per profile of the program's
 * ProfileManager, the active one marked), with the states its constructor and body read, and the
 * delete dialog of the card's Remove (the Settings tab's dialog pieces). "Use" switches to the Radio
 * tab; Share opens PairingController's dialog (shareDialog), and its share records mark the cards
 * and head the list with an Unpair row each.
 */
@Suppress("UNCHECKED_CAST")
@Composable
private fun profilesTab(selectedTab: MutableIntState) {
    val context = LocalContext.current
    val coordinator = AppContainers.of(context)
    val manager = coordinator.profileManager
    val scope = rememberCoroutineScope()
    val profiles = manager.profiles.collectAsState()
    val active = manager.activeProfile.collectAsState()
    val shareStore = coordinator.pairingController.pairing.store.collectAsState()
    // derivedStateOf reads records from the collected store, so readers are notified only when
    // records change, not on other store changes.
    val shareRecords = remember { derivedStateOf { shareStore.value.records } }
    // shareTarget and removeTarget go to WidgetLambda and are read below. A non-null shareTarget
    // opens sharing, and a non-null removeTarget shows the delete dialog.
    val shareTarget = remember { mutableStateOf<Profile?>(null) }
    val removeTarget = remember { mutableStateOf<Profile?>(null) }
    // Remembered per coordinator, so one WidgetLambda survives recompositions. It holds State
    // objects rather than values and sees updates without being rebuilt.
    val body = remember(coordinator) {
        WidgetLambda(profiles, scope, context, coordinator, active, shareRecords, selectedTab as MutableState<Any?>,
            shareTarget as MutableState<Any?>, removeTarget as MutableState<Any?>)
    }
    Column {
        // Only records with blocksConnect get an Unpair row above the list.
        shareRecords.value.filter { it.blocksConnect }.forEach { record -> unpairRow(record, profiles.value, scope) }
        (ComposableLambda.rememberLambda(-1301, body, currentComposer) as @Composable () -> Unit)()
    }
    // Resetting to null consumes the request, so the next recomposition does not open the share
    // flow again.
    shareTarget.value?.let { coordinator.pairingController.open(it); shareTarget.value = null }
    shareDialog(coordinator.pairingController)
    // With no pending removal the function ends here and no dialog is composed.
    val target = removeTarget.value ?: return
    // Either answer clears removeTarget first so the dialog closes. ConnectLambda then runs on the
    // remembered scope with the answer and the captured profile.
    val confirm: (Boolean) -> Unit = { confirmed ->
        removeTarget.value = null
        scope.launch { ConnectLambda(confirmed, context, coordinator, target, null)() }
    }
    AppContainers.alertDialog(DefaultRenderer(removeTarget as MutableState<Any?>, 4),
        ComposableLambda.rememberLambda(-1302, CallbackButton(confirm, 5), currentComposer), null,
        ComposableLambda.rememberLambda(-1303, StateLambda(removeTarget as MutableState<Any?>, 17), currentComposer), UiStatics.deleteTitle,
        ComposableLambda.rememberLambda(-1304, DeleteProfileText(target, 1), currentComposer), null, 0L, 0L, 0L, 0L, null, currentComposer, 0, 0)
}

/** A delivered share (ShareRecord): Unpair ends it through UnpairHandsetsJob (screen-lock prompt first on a secure device). */
@Composable
private fun unpairRow(record: ShareRecord, profiles: List<Profile>, scope: kotlinx.coroutines.CoroutineScope) {
    val context = LocalContext.current
    val controller = AppContainers.of(context).pairingController
    // A record whose profile is no longer listed gets a Profile built from the record's id and
    // name, so Unpair still has a target.
    val profile = profiles.firstOrNull { it.id == record.profileId } ?: Profile(record.profileId, record.profileName)
    Row(Modifier.padding(16.dp, 4.dp), Arrangement.spacedBy(12.dp), Alignment.CenterVertically) {
        Text("${record.profileName}: ${record.deviceLabel ?: ""}", Modifier.weight(1f))
        // The job gets the launched coroutine's continuation, so that coroutine suspends while
        // UnpairHandsetsJob runs and resumes with its result.
        TextButton({ scope.launch { suspendCoroutineUninterceptedOrReturn<Any?> { UnpairHandsetsJob(true, context, controller, profile, null).invoke(it) } } }) { Text("Unpair") }
    }
}

/**
 * The Share dialog (PairingController.step): the code the handset shows, then the comparison code
 * with Confirm and Cancel, then the outcome.
 */
@Composable
private fun shareDialog(controller: PairingController) {
    val step = controller.step.collectAsState().value ?: return
    val pending = controller.pending.collectAsState().value
    // Keyed on the step's profile, so the typed code is cleared when another profile is shared but
    // kept across steps for the same one.
    val code = remember(step.profile) { mutableStateOf("") }
    val outcome = step.outcome
    // Back or an outside tap closes the dialog only once there is an outcome; before that only
    // Cancel ends the flow.
    AlertDialog(
        onDismissRequest = { if (outcome != null) controller.close() },
        title = { Text(outcome?.first ?: "Share ${step.profile.displayName} to a POC handset") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // An outcome hides the rest. Otherwise a non-null sas shows the comparison, and
                // the code entry with any error appears only when neither is set.
                when {
                    outcome != null -> Text(outcome.second)
                    step.sas != null -> Text("Check that the handset shows ${step.sas}")
                    else -> {
                        Text("Enter the code the handset shows")
                        OutlinedTextField(code.value, { code.value = it }, singleLine = true)
                        step.error?.let { Text(it) }
                    }
                }
                // pending adds the waiting line in every phase and disables Confirm and Next, but
                // not OK or Cancel.
                if (pending) Text("Waiting for the handset\u2026")
            }
        },
        confirmButton = {
            when {
                outcome != null -> TextButton({ controller.close() }) { Text("OK") }
                step.sas != null -> TextButton({ controller.confirm() }, enabled = !pending) { Text("Confirm") }
                else -> TextButton({ controller.submitCode(code.value) }, enabled = !pending) { Text("Next") }
            }
        },
        dismissButton = { if (outcome == null) TextButton({ controller.cancel() }) { Text("Cancel") } },
    )
}

/**
 * The Settings tab's updates row (J21): Check now (PocTask 8, the check on ResumableCoroutine 13)
 * and, when MatchContinuation 2 offers the latest version (newer than the running one; no version is
 * kept as dismissed, so none counts as seen), that version with Download (PocTask 7).
 */
@Composable
private fun updatesRow() {
    val context = LocalContext.current
    val alerts = AppContainers.of(context).alertManager
    val scope = rememberCoroutineScope()
    val checking = alerts.checking.collectAsState()
    val latest = alerts.latestUpdate.collectAsState()
    // Recomputed only when the latest update changes. MatchContinuation kind 2 is invoked directly
    // with it, and its result, an UpdateInfo or null, is held in state that the Download task also
    // receives.
    val offer = remember(latest.value) { mutableStateOf(MatchContinuation(alerts, null, 2).invoke(latest.value, "", null) as UpdateInfo?) }
    Row(Modifier.padding(16.dp), Arrangement.spacedBy(12.dp), Alignment.CenterVertically) {
        // Check now runs PocTask kind 8 on the remembered scope, and its label follows checking.
        Buttons.button(PocTask(scope, alerts, 8), Modifier, true, null, null, null, null, null,
            ComposableLambda.rememberLambda(-1305, StatusActionContent(checking, 0), currentComposer), currentComposer, 0, 508)
        // The version and Download show only while an offer is held.
        if (offer.value != null) {
            Text(offer.value!!.version)
            Buttons.button(PocTask(alerts, context, offer), Modifier, true, null, null, null, null, null,
                ComposableLambda.rememberLambda(-1306, LabelledButtonFunction(9), currentComposer), currentComposer, 0, 508)
        }
    }
}
