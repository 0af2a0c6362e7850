/*
 * Draws a Glance home-screen widget from one WidgetSnapshot as a column: a status line with an
 * optional subtitle, a connect/disconnect button, a row of recent talk-group buttons and a PTT
 * button. Each tap either opens MainActivity or sends a broadcast that widgetIntent aims at
 * WidgetActionReceiver. The stale flag overrides the snapshot's connection state. Disconnect takes
 * two steps: a connected, unarmed button sends DISCONNECT_ARM, and when the caller then passes
 * disconnectArmed as true, the same button sends DISCONNECT_CONFIRM.
 */
package com.telririx.svxconnect.widget

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.action.Action
import androidx.glance.action.actionStartActivity
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionSendBroadcast
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.color.ColorProvider
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.FontWeight
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import com.telririx.svxconnect.MainActivity

private const val DISCONNECT_ARM_WINDOW_MS = 3_000L

/**
 * Glance TextStyle takes a TextUnit, so this builds a Sp unit from an Int; for example, 13.sp is
 * 13f in TextUnitType.Sp.
 */
private val Int.sp: TextUnit
    get() = TextUnit(this.toFloat(), TextUnitType.Sp)

/**
 * Builds an explicit broadcast for one widget action. The data URI differs per action, and per
 * talk group for SELECT_TG, so intents that differ only in extras still compare unequal under
 * Intent.filterEquals.
 */
private fun widgetIntent(context: Context, action: String, tgId: Long? = null): Intent {
    val uri = if (action == "com.telririx.svxconnect.widget.SELECT_TG") {
        Uri.parse("svxc-widget://select_tg/${tgId ?: 0L}")
    } else {
        // substringAfter cuts at the first dot. "com.telririx.svxconnect.widget.CONNECT" becomes
        // "telririx.svxconnect.widget.connect".
        val op = action.substringAfter('.').lowercase()
        Uri.parse("svxc-widget://$op")
    }
    // The component pins delivery to WidgetActionReceiver. The "tgId" extra is added only when an
    // id is given, so every action except SELECT_TG carries no extra.
    return Intent(action, uri).apply {
        component = ComponentName(context, WidgetActionReceiver::class.java)
        tgId?.let { putExtra("tgId", it) }
    }
}

// stale: the status row asks to reconnect and PTT falls back to the connect action.
@Composable
internal fun WidgetBody(
    context: Context,
    snapshot: WidgetSnapshot,
    stale: Boolean,
    disconnectArmed: Boolean,
) {
    val textColor = GlanceTheme.colors.onSurface
    // The column's own click opens MainActivity, and the buttons inside it carry their own
    // actions.
    Column(
        modifier = GlanceModifier
            .fillMaxSize()
            .background(ColorProvider(day = Color(0xFFD8D8D8), night = Color(0xFF202428)))
            .cornerRadius(12.dp)
            .padding(10.dp)
            .clickable(actionStartActivity<MainActivity>()),
    ) {
        StatusRow(snapshot, stale, textColor)
        Spacer(GlanceModifier.height(8.dp))
        ActionRow(context, snapshot, stale, disconnectArmed, textColor)
        Spacer(GlanceModifier.height(8.dp))
        RecentTgRow(context, snapshot)
        // RecentTgRow draws nothing for an empty list, so this spacer is also skipped, which
        // avoids two gaps stacking above the PTT button.
        if (snapshot.recentTgs.isNotEmpty()) {
            Spacer(GlanceModifier.height(8.dp))
        }
        PttRow(context, snapshot, stale)
    }
}

/**
 * The cases are checked in order: UNCONFIGURED wins even when stale. A stale snapshot is never
 * treated as connected, so stale + CONNECTED + armed gives "Connect" and a CONNECT broadcast.
 */
@Composable
private fun ActionRow(
    context: Context,
    snapshot: WidgetSnapshot,
    stale: Boolean,
    disconnectArmed: Boolean,
    textColor: ColorProvider,
) {
    val isConnected = !stale && snapshot.statusBucket == StatusBucket.CONNECTED
    // Armed only matters while connected; disconnectArmed is ignored in every other state.
    val isDisconnectConfirm = isConnected && disconnectArmed
    val isUnconfigured = snapshot.statusBucket == StatusBucket.UNCONFIGURED
    val action: Action = when {
        isUnconfigured -> actionStartActivity<MainActivity>()
        isDisconnectConfirm -> actionSendBroadcast(widgetIntent(context, "com.telririx.svxconnect.widget.DISCONNECT_CONFIRM"))
        isConnected -> actionSendBroadcast(widgetIntent(context, "com.telririx.svxconnect.widget.DISCONNECT_ARM"))
        else -> actionSendBroadcast(widgetIntent(context, "com.telririx.svxconnect.widget.CONNECT"))
    }
    val label = when {
        isUnconfigured -> "Open"
        isDisconnectConfirm -> "Tap to confirm"
        isConnected -> "Disconnect"
        else -> "Connect"
    }
    // Only the confirm state gets a fixed red background. The unconfigured and disconnected states
    // share primaryContainer, and the text color stays the same in every state.
    val bg = when {
        isDisconnectConfirm -> ColorProvider(Color(0xFFCC2222))
        isConnected -> GlanceTheme.colors.secondaryContainer
        else -> GlanceTheme.colors.primaryContainer
    }
    Box(
        modifier = GlanceModifier
            .fillMaxWidth()
            .height(40.dp)
            .cornerRadius(8.dp)
            .background(bg)
            .clickable(action),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            label,
            style = TextStyle(
                color = textColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
            ),
            maxLines = 1,
        )
    }
}

@Composable
private fun PttRow(
    context: Context,
    snapshot: WidgetSnapshot,
    stale: Boolean,
) {
    val isTx = snapshot.transmitting
    // Any bucket outside this list, CONNECTED included, counts as reachable and gets PTT_TOGGLE.
    val isDisconnected = stale ||
        snapshot.statusBucket == StatusBucket.DISCONNECTED ||
        snapshot.statusBucket == StatusBucket.UNCONFIGURED ||
        snapshot.statusBucket == StatusBucket.UNKNOWN
    // The colors and label check isTx first, while the click action depends on isDisconnected
    // alone.
    val bg = when {
        isTx -> ColorProvider(Color(0xFFE53935))
        isDisconnected -> ColorProvider(Color(0xFF3A4658))
        else -> ColorProvider(Color(0xFFE9B61D))
    }
    val fg = when {
        isTx -> ColorProvider(Color.White)
        isDisconnected -> ColorProvider(Color.White)
        else -> ColorProvider(Color(0xFF1F1500))
    }
    val label = when {
        isTx -> "TX — tap to release"
        isDisconnected -> "Open app to connect"
        else -> "PTT — tap to transmit"
    }
    val action = if (isDisconnected) {
        actionSendBroadcast(widgetIntent(context, "com.telririx.svxconnect.widget.CONNECT"))
    } else {
        actionSendBroadcast(widgetIntent(context, "com.telririx.svxconnect.widget.PTT_TOGGLE"))
    }
    Box(
        modifier = GlanceModifier
            .fillMaxWidth()
            .height(40.dp)
            .cornerRadius(8.dp)
            .background(bg)
            .clickable(action),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            label,
            style = TextStyle(
                color = fg,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
            ),
            maxLines = 1,
        )
    }
}

@Composable
private fun RecentTgRow(
    context: Context,
    snapshot: WidgetSnapshot,
) {
    // An empty list returns before any Row is emitted, which matches the spacer check in
    // WidgetBody.
    if (snapshot.recentTgs.isEmpty()) return
    Row(modifier = GlanceModifier.fillMaxWidth()) {
        // The spacer goes only between buttons, so n buttons get n−1 gaps of 6 dp.
        snapshot.recentTgs.forEachIndexed { index, tg ->
            if (index > 0) {
                Spacer(GlanceModifier.width(6.dp))
            }
            // defaultWeight gives every button an equal share of the row width.
            Box(modifier = GlanceModifier.defaultWeight()) {
                // A button is highlighted when it equals the TG being listened to, whatever the
                // selected TG is.
                TgButton(context, tg, snapshot.listeningTgId == tg.id, snapshot.locked)
            }
        }
    }
}

@Composable
private fun StatusRow(
    snapshot: WidgetSnapshot,
    stale: Boolean,
    textColor: ColorProvider,
) {
    val statusColor: ColorProvider
    val statusText: String
    // Stale is checked before any bucket. The else branch covers every bucket not named here and
    // shows "Connecting…" only when statusDetail is blank.
    when {
        stale -> {
            statusColor = GlanceTheme.colors.onSurfaceVariant
            statusText = "Tap to reconnect"
        }
        snapshot.statusBucket == StatusBucket.CONNECTED -> {
            statusColor = ColorProvider(Color(0xFF35C759))
            statusText = snapshot.statusDetail
        }
        snapshot.statusBucket == StatusBucket.DISCONNECTED -> {
            statusColor = ColorProvider(Color(0xFFCC2222))
            statusText = snapshot.statusDetail
        }
        snapshot.statusBucket == StatusBucket.UNCONFIGURED -> {
            statusColor = GlanceTheme.colors.onSurfaceVariant
            statusText = snapshot.statusDetail
        }
        else -> {
            statusColor = ColorProvider(Color(0xFFE9B61D))
            statusText = snapshot.statusDetail.ifBlank { "Connecting…" }
        }
    }
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Status dot
        Box(
            modifier = GlanceModifier
                .width(10.dp)
                .height(10.dp)
                .cornerRadius(5.dp)
                .background(statusColor),
        ) {}
        Spacer(GlanceModifier.width(6.dp))
        Text(
            statusText,
            style = TextStyle(
                color = textColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
            ),
            maxLines = 1,
        )
    }
    // The subtitle is a second line under the dot row, and it is left out entirely when empty.
    val subtitle = buildSubtitle(snapshot)
    if (subtitle.isNotBlank()) {
        Text(
            subtitle,
            style = TextStyle(
                color = GlanceTheme.colors.onSurfaceVariant,
                fontSize = 11.sp,
            ),
            maxLines = 1,
        )
    }
}

/**
 * Joins the present parts with " · ". The listening TG appears only when its id is above 0. Its
 * name is the listening name, or else the selected name, but only if selectedTgId equals that id.
 * For example, id 91, no listening name, selected 91 "World", transmitting, with talker "K" gives
 * "TG 91 · World · TX · K". With nothing set, the result is an empty string.
 */
private fun buildSubtitle(snap: WidgetSnapshot): String = buildList {
    snap.listeningTgId?.takeIf { it > 0L }?.let { id ->
        val name = snap.listeningTgName?.takeIf { it.isNotBlank() }
            ?: snap.selectedTgName?.takeIf { it.isNotBlank() }?.takeIf { snap.selectedTgId == id }
        add(if (name != null) "TG $id · $name" else "TG $id")
    }
    if (snap.transmitting) add("TX")
    snap.currentTalkerCallsign?.takeIf { it.isNotBlank() }?.let { add(it) }
}.joinToString(" · ")

@Composable
private fun TgButton(context: Context, tg: RecentTg, isSelected: Boolean, isLocked: Boolean) {
    // While the snapshot is locked, a TG tap opens the app instead of sending SELECT_TG.
    val action: Action = if (isLocked) {
        actionStartActivity<MainActivity>()
    } else {
        actionSendBroadcast(widgetIntent(context, "com.telririx.svxconnect.widget.SELECT_TG", tg.id))
    }
    val bg: ColorProvider = if (isSelected) GlanceTheme.colors.primaryContainer else GlanceTheme.colors.surfaceVariant
    val fg: ColorProvider = if (isSelected) GlanceTheme.colors.onPrimaryContainer else GlanceTheme.colors.onSurfaceVariant
    // The padding comes after clickable, so it shapes the label inside the tap area rather than
    // shrinking it.
    Box(
        modifier = GlanceModifier
            .height(48.dp)
            .cornerRadius(8.dp)
            .background(bg)
            .clickable(action)
            .padding(horizontal = 6.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            "TG ${tg.id}",
            maxLines = 1,
            style = TextStyle(
                color = fg,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            ),
        )
    }
}
