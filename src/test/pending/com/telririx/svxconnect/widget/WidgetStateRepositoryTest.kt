// Waits to move to src/test/java until the widget files compile (they need App and MainActivity: see compiling.txt, area widget).
package com.telririx.svxconnect.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.state.PreferencesGlanceStateDefinition
import com.telririx.svxconnect.App
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ConnectionState

/** Placing the widget starts the repository, which mirrors the connection and settings into each widget's state. */
@RunWith(RobolectricTestRunner::class)
class WidgetStateRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun placedWidgetGetsTheLiveSnapshot() = runBlocking {
        val provider = ComponentName(context, SvxConnectWidgetReceiver::class.java)
        shadowOf(AppWidgetManager.getInstance(context)).apply {
            addInstalledProvider(AppWidgetProviderInfo().also { it.provider = provider })
            bindAppWidgetId(7, provider)
        }
        val id = GlanceAppWidgetManager(context).getGlanceIds(SvxConnectWidget::class.java).single()
        val c = App.container(context)
        c.settings.accountName.value = "reflector.test"
        c.settings.callsign.value = "N0CALL"
        c.settings.favoriteGroupsJson.value = "91,262"
        c.connectionManager.connectionState.value = ConnectionState.Connected

        SvxConnectWidgetReceiver().onEnabled(context)
        var snap = WidgetSnapshot()
        val end = System.currentTimeMillis() + 10_000
        while (snap.statusBucket != StatusBucket.CONNECTED && System.currentTimeMillis() < end) {
            Thread.sleep(100)
            snap = snapshotOrEmpty(getAppWidgetState(context, PreferencesGlanceStateDefinition, id))
        }
        assertEquals("Connected to reflector.test", snap.statusDetail)
        assertEquals(listOf(91L, 262L), snap.recentTgs.map { it.id })
        assertEquals(RecentTgsSource.SWITCHABLE_FALLBACK, snap.recentTgsSource)
        SvxConnectWidgetReceiver().onDisabled(context)
    }
}
