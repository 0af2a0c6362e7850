// Waits to move to src/test/java until the widget files compile (they need App and MainActivity: see compiling.txt, area widget).
package com.telririx.svxconnect.widget

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.datastore.preferences.core.mutablePreferencesOf
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.ExperimentalGlanceApi
import androidx.glance.appwidget.compose
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Renders SvxConnectWidget for a stored snapshot through Glance into RemoteViews and reads the texts. */
@OptIn(ExperimentalGlanceApi::class)
@RunWith(RobolectricTestRunner::class)
class SvxConnectWidgetContentTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun texts(snapshot: WidgetSnapshot, armedAgoMs: Long? = null): List<String> = runBlocking {
        val state = mutablePreferencesOf(SNAPSHOT_JSON_KEY to WIDGET_JSON.encodeToString(WidgetSnapshot.serializer(), snapshot))
        if (armedAgoMs != null) state[stringPreferencesKey("svxconnect.widget.disconnect_armed_ms")] = (System.currentTimeMillis() - armedAgoMs).toString()
        val views = SvxConnectWidget().compose(context, size = SvxConnectWidget.LARGE, state = state)
            .apply(context, FrameLayout(context))
        buildList { collect(views, this) }
    }

    private fun collect(v: View, out: MutableList<String>) {
        if (v is TextView && v.visibility == View.VISIBLE && v.text.isNotEmpty()) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i), out)
    }

    @Test
    fun storedSnapshotShowsStatusTgButtonsAndPtt() {
        val now = System.currentTimeMillis()
        val snap = WidgetSnapshot(
            timestampMs = now, statusBucket = StatusBucket.CONNECTED, statusDetail = "Connected to reflector.test",
            listeningTgId = 91, listeningTgName = "Local", transmitting = true, currentTalkerCallsign = "AB1CD",
            recentTgs = listOf(RecentTg(91, "Local"), RecentTg(262, null)), recentTgsSource = RecentTgsSource.HISTORY,
        )
        assertEquals(
            listOf("Connected to reflector.test", "TG 91 · Local · TX · AB1CD", "Disconnect", "TG 91", "TG 262", "TX — tap to release"),
            texts(snap),
        )
        // Armed less than 3 s ago the button asks for the confirm tap; armed earlier it is a plain Disconnect again.
        assertEquals("Tap to confirm", texts(snap, armedAgoMs = 0)[2])
        assertEquals("Disconnect", texts(snap, armedAgoMs = 3_500)[2])
        // An hour-old snapshot is stale: it asks to reconnect and offers Connect.
        assertEquals(listOf("Tap to reconnect", "Connect"), texts(snap.copy(timestampMs = now - 3_600_000)).let { listOf(it[0], it[2]) })
    }
}
