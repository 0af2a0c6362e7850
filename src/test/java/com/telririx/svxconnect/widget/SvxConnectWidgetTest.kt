/*
 * Places one widget through Robolectric's AppWidgetManager shadow and lets the receiver's ENABLED
 * and DISABLED broadcasts start and stop the widget repository. The test checks that changes to
 * the profile, connection state and talker history reach the widget's Glance state. texts()
 * renders that stored state into real views and collects the visible strings in layout order.
 * awaitUntil gives the repository's own scopes time to catch up.
 */
package com.telririx.svxconnect.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.datastore.preferences.core.Preferences
import androidx.glance.ExperimentalGlanceApi
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.compose
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.state.PreferencesGlanceStateDefinition
import com.telririx.svxconnect.App
import com.telririx.svxconnect.managers.LocalTalkerHistory
import com.telririx.svxconnect.managers.TalkerHistoryManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ConnectionState

/** Places the widget; the repository the receiver starts mirrors the program's state into it. */
@RunWith(RobolectricTestRunner::class)
class SvxConnectWidgetTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun placedWidgetShowsStatusAndTgButtonsFromTheProgramState() = runBlocking {
        val id = placeWidget(context)
        val c = App.container(context)
        // Host, callsign and TG names are the active profile's: kind 0 copies them into the settings.
        c.profileManager.updateActiveProfile { it.copy(reflectorDomain = "reflector.test", callsign = "N0CALL", tgInfoJson = """{"91":"Local"}""") }
        // The profile reaches the settings asynchronously; waiting on the callsign makes sure the
        // copy has happened.
        awaitUntil { c.settings.callsign.value == "N0CALL" }
        c.talkGroupManager.selectedGroupId.value = 91L
        c.connectionManager.connectionState.value = ConnectionState.Connected
        // Heard on 262, then on 91: the TG buttons list the newest first.
        val now = System.currentTimeMillis()
        TalkerHistoryManager.Companion.shared.entries.value =
            listOf(LocalTalkerHistory.Entry("DL1ABC", 262L, now - 2_000), LocalTalkerHistory.Entry("DL2XYZ", 91L, now - 1_000))

        // The first widget placed: the system's ENABLED broadcast to the manifest's receiver starts the repository.
        broadcast(context, AppWidgetManager.ACTION_APPWIDGET_ENABLED)
        // ENABLED has made the container's widgetState non-null.
        assertNotNull(c.widgetState)
        // Polls the stored widget state until its status bucket reads CONNECTED.
        awaitUntil { snapshotOrEmpty(state(context, id)).statusBucket == StatusBucket.CONNECTED }
        // Texts come in view-tree order: status, TG line, connect button, TG buttons newest first,
        // then PTT.
        assertEquals(
            listOf("Connected to reflector.test", "TG 91 · Local", "Disconnect", "TG 91", "TG 262", "PTT — tap to transmit"),
            texts(context, id),
        )
        // The connection drops: the widget follows.
        c.connectionManager.connectionState.value = ConnectionState.Disconnected
        awaitUntil { snapshotOrEmpty(state(context, id)).statusBucket == StatusBucket.DISCONNECTED }
        // Indices 0 and 2 are the status text and the connect button; the TG line at index 1 is
        // not checked.
        assertEquals(listOf("Disconnected", "Connect"), texts(context, id).let { listOf(it[0], it[2]) })

        // The last widget goes: the repository stops.
        broadcast(context, AppWidgetManager.ACTION_APPWIDGET_DISABLED)
        // After DISABLED the container has dropped the repository again.
        assertNull(c.widgetState)
    }
}

/** Binds one SvxConnectWidget instance (id 7) and returns its Glance id. */
internal fun placeWidget(context: Context): GlanceId = runBlocking {
    val provider = ComponentName(context, SvxConnectWidgetReceiver::class.java)
    // Registers the receiver as an installed provider and binds widget id 7 to it.
    shadowOf(AppWidgetManager.getInstance(context)).apply {
        addInstalledProvider(AppWidgetProviderInfo().also { it.provider = provider })
        bindAppWidgetId(7, provider)
    }
    // single() fails unless exactly one Glance id exists for SvxConnectWidget.
    GlanceAppWidgetManager(context).getGlanceIds(SvxConnectWidget::class.java).single()
}

private fun broadcast(context: Context, action: String) {
    // The intent is sent explicitly to the receiver, and idling the main looper runs its onReceive
    // before the caller continues.
    context.sendBroadcast(Intent(action).setClass(context, SvxConnectWidgetReceiver::class.java))
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * Reads the Glance state for this id from its preferences store.
 */
internal fun state(context: Context, id: GlanceId): Preferences =
    runBlocking { getAppWidgetState(context, PreferencesGlanceStateDefinition, id) }

/** The visible texts of the widget as Glance renders its stored state into RemoteViews. */
@OptIn(ExperimentalGlanceApi::class)
internal fun texts(context: Context, id: GlanceId): List<String> = runBlocking {
    // Renders at the LARGE size from the stored state and inflates the resulting RemoteViews under
    // a FrameLayout parent.
    val views = SvxConnectWidget().compose(context, id, size = SvxConnectWidget.LARGE, state = state(context, id))
        .apply(context, FrameLayout(context))
    buildList { collectTexts(views, this) }
}

/**
 * Walks the views depth-first in child order, keeping only visible TextViews that have text.
 */
private fun collectTexts(v: View, out: MutableList<String>) {
    if (v is TextView && v.visibility == View.VISIBLE && v.text.isNotEmpty()) out += v.text.toString()
    if (v is ViewGroup) for (i in 0 until v.childCount) collectTexts(v.getChildAt(i), out)
}

/** The widget works on its own scopes: wait until the condition holds (or give up after 10 s). */
internal fun awaitUntil(cond: () -> Boolean) {
    // Returns quietly on timeout; the assertion that follows reports the failure.
    val end = System.currentTimeMillis() + 10_000
    while (!cond() && System.currentTimeMillis() < end) Thread.sleep(50)
}
