@file:JvmName("MainScaffoldScreen")

package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// The main scaffold: a bottom bar with the tabs Radio / Traffic / Profiles / Settings (the
// program's own icons and labels, SettingsScreenLambda ids 17-20 and 23-26) and the selected tab's
// screen, with the overlay (the key help dialog) composed on top. Traffic is TrafficTab (the
// reflector map with the live feed). Profiles and Settings show a placeholder line: their screens
// (WidgetLambda's profile list, RadioSettingsKt.reflectorSettingsSection) do not compile yet.

private class Tab(val title: String, icon: Int, label: Int) {
    val icon = content(icon)
    val label = content(label)
}

@Suppress("UNCHECKED_CAST")
private fun content(id: Int) = ComposerImpl.wrapContent(SettingsScreenLambda(id.toByte())) as @Composable () -> Unit

private val tabs = listOf(
    Tab("Radio", 17, 18),
    Tab("Traffic", 19, 20),
    Tab("Profiles", 23, 24),
    Tab("Settings", 25, 26),
)

@Composable
fun mainScaffold(controller: ConnectionController, overlay: @Composable () -> Unit) {
    var selected by rememberSaveable { mutableIntStateOf(0) }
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
                3 -> RadioSettingsKt.reflectorSettingsSection(controller, Modifier, ComposerImpl.wrap(currentComposer), 0)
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

/** Picture-in-picture: the connection state in large text. */
@Composable
fun pipContent(controller: ConnectionController, modifier: Modifier = Modifier) {
    val state = controller.connectionManager.connectionState.collectAsState()
    Box(modifier.fillMaxSize(), Alignment.Center) {
        Text(state.value.toString(), style = androidx.compose.material3.MaterialTheme.typography.titleLarge)
    }
}
