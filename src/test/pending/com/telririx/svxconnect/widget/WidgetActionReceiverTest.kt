// Waits to move to src/test/java until the widget files compile (they need App and MainActivity: see compiling.txt, area widget).
package com.telririx.svxconnect.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.state.PreferencesGlanceStateDefinition
import com.telririx.svxconnect.App
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The two-tap disconnect of the widget: DISCONNECT_ARM, then DISCONNECT_CONFIRM within 3 s. */
@RunWith(RobolectricTestRunner::class)
class WidgetActionReceiverTest {
    private val context = RuntimeEnvironment.getApplication()
    private val armedKey = stringPreferencesKey("svxconnect.widget.disconnect_armed_ms")

    private fun send(action: String) =
        WidgetActionReceiver().onReceive(context, Intent(action).setClass(context, WidgetActionReceiver::class.java))

    /** The receiver works on its own scope: wait until the condition holds (or give up after 5 s). */
    private fun awaitUntil(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!cond() && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test
    fun confirmWithinThreeSecondsDisconnectsLaterConfirmDoesNot() = runBlocking {
        val provider = ComponentName(context, SvxConnectWidgetReceiver::class.java)
        shadowOf(AppWidgetManager.getInstance(context)).apply {
            addInstalledProvider(AppWidgetProviderInfo().also { it.provider = provider })
            bindAppWidgetId(7, provider)
        }
        val id = GlanceAppWidgetManager(context).getGlanceIds(SvxConnectWidget::class.java).single()
        fun armedAt() = runBlocking { getAppWidgetState(context, PreferencesGlanceStateDefinition, id)[armedKey] }
        val conn = App.container(context).connectionManager

        send(WidgetActionReceiver.ACTION_DISCONNECT_ARM)
        awaitUntil { armedAt() != null }
        send(WidgetActionReceiver.ACTION_DISCONNECT_CONFIRM)
        awaitUntil { conn.userDisconnected }
        assertEquals(true, conn.userDisconnected)
        assertEquals(null, armedAt())
        conn.userDisconnected = false

        // Armed 4 s ago: the confirm only clears the arm.
        updateAppWidgetState(context, id) { it[armedKey] = (System.currentTimeMillis() - 4_000).toString() }
        send(WidgetActionReceiver.ACTION_DISCONNECT_CONFIRM)
        awaitUntil { armedAt() == null }
        Thread.sleep(200)
        assertEquals(false, conn.userDisconnected)
    }
}
