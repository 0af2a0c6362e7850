@file:JvmName("MainScaffoldScreen")

package unnamed

import androidx.compose.foundation.layout.Arrangement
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
// program's own icons and labels, SettingsScreenLambda ids 17-20 and 23-26) and POC (pocTab), and the selected tab's
// screen, with the overlay (the key help dialog) composed on top. Traffic is TrafficTab (the
// reflector map with the live feed). Profiles is WidgetLambda's profile list (profilesTab). Settings
// is RadioSettingsKt.reflectorSettingsSection (with the profile picker) above the updates row.

private class Tab(val title: String, val icon: @Composable () -> Unit, val label: @Composable () -> Unit) {
    constructor(title: String, icon: Int, label: Int) : this(title, content(icon), content(label))
}

@Suppress("UNCHECKED_CAST")
private fun content(id: Int) = ComposerImpl.wrapContent(SettingsScreenLambda(id.toByte())) as @Composable () -> Unit

private val tabs = listOf(
    Tab("Radio", 17, 18),
    Tab("Traffic", 19, 20),
    Tab("Profiles", 23, 24),
    Tab("Settings", 25, 26),
    Tab("POC", { Icon(Icons.Outlined.Share, null) }, { Text("POC") }),
)

@Composable
fun mainScaffold(controller: ConnectionController, overlay: @Composable () -> Unit) {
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
        Box(Modifier.fillMaxSize().padding(padding)) {
            when (selected) {
                0 -> radioTab(controller)
                1 -> TrafficTab()
                2 -> profilesTab(selectedTab)
                3 -> Column {
                    RadioSettingsKt.reflectorSettingsSection(controller, Modifier.weight(1f), ComposerImpl.wrap(currentComposer), 0)
                    updatesRow()
                }
                4 -> pocTab()
                else -> Text("${tabs[selected].title}: not in the build yet", Modifier.padding(16.dp))
            }
        }
    }
    overlay()
}

/** The Radio tab's connect control: Connect while disconnected, else Disconnect. */
@Composable
private fun radioTab(controller: ConnectionController) {
    val connection = controller.connectionManager
    val state = connection.connectionState.collectAsState()
    Column(Modifier.fillMaxSize().padding(16.dp), Arrangement.spacedBy(12.dp), Alignment.CenterHorizontally) {
        val onClick = {
            if (state.value == ConnectionState.Disconnected) connection.maybeReconnect(true)
            else connection.disconnectInternal(true, true)
        }
        Buttons.button(onClick, Modifier, true, null, null, null, null, null,
            ComposableLambda.rememberLambda(1137449150, StatusActionContent(state, 2), currentComposer), currentComposer, 0, 508)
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
    if (coordinator.flow.collectAsState().value != null) return
    Column(Modifier.fillMaxSize()) {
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
    val shareRecords = remember { derivedStateOf { shareStore.value.records } }
    val shareTarget = remember { mutableStateOf<Profile?>(null) }
    val removeTarget = remember { mutableStateOf<Profile?>(null) }
    val body = remember(coordinator) {
        WidgetLambda(profiles, scope, context, coordinator, active, shareRecords, selectedTab as MutableState<Any?>,
            shareTarget as MutableState<Any?>, removeTarget as MutableState<Any?>)
    }
    Column {
        shareRecords.value.filter { it.blocksConnect }.forEach { record -> unpairRow(record, profiles.value, scope) }
        (ComposableLambda.rememberLambda(-1301, body, currentComposer) as @Composable () -> Unit)()
    }
    shareTarget.value?.let { coordinator.pairingController.open(it); shareTarget.value = null }
    shareDialog(coordinator.pairingController)
    val target = removeTarget.value ?: return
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
    val profile = profiles.firstOrNull { it.id == record.profileId } ?: Profile(record.profileId, record.profileName)
    Row(Modifier.padding(16.dp, 4.dp), Arrangement.spacedBy(12.dp), Alignment.CenterVertically) {
        Text("${record.profileName}: ${record.deviceLabel ?: ""}", Modifier.weight(1f))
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
    val code = remember(step.profile) { mutableStateOf("") }
    val outcome = step.outcome
    AlertDialog(
        onDismissRequest = { if (outcome != null) controller.close() },
        title = { Text(outcome?.first ?: "Share ${step.profile.displayName} to a POC handset") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                when {
                    outcome != null -> Text(outcome.second)
                    step.sas != null -> Text("Check that the handset shows ${step.sas}")
                    else -> {
                        Text("Enter the code the handset shows")
                        OutlinedTextField(code.value, { code.value = it }, singleLine = true)
                        step.error?.let { Text(it) }
                    }
                }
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
    val offer = remember(latest.value) { mutableStateOf(MatchContinuation(alerts, null, 2).invoke(latest.value, "", null) as UpdateInfo?) }
    Row(Modifier.padding(16.dp), Arrangement.spacedBy(12.dp), Alignment.CenterVertically) {
        Buttons.button(PocTask(scope, alerts, 8), Modifier, true, null, null, null, null, null,
            ComposableLambda.rememberLambda(-1305, StatusActionContent(checking, 0), currentComposer), currentComposer, 0, 508)
        if (offer.value != null) {
            Text(offer.value!!.version)
            Buttons.button(PocTask(alerts, context, offer), Modifier, true, null, null, null, null, null,
                ComposableLambda.rememberLambda(-1306, LabelledButtonFunction(9), currentComposer), currentComposer, 0, 508)
        }
    }
}
