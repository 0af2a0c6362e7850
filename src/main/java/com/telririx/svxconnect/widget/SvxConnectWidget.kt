/*
 * Draws the home-screen widget from Glance's Preferences state. Each composition reads that state,
 * derives a snapshot and a disconnect timestamp from it, and passes both to WidgetBody with a
 * staleness flag and an armed flag.
 */
package com.telririx.svxconnect.widget

import android.content.Context
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.Preferences
import androidx.glance.GlanceId
import androidx.glance.GlanceTheme
import androidx.glance.LocalState
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import androidx.glance.state.GlanceStateDefinition
import androidx.glance.state.PreferencesGlanceStateDefinition

/**
 * Home-Screen-Widget.
 *
 * Responsive über mehrere Größen ([SMALL]/[MEDIUM]/[LARGE]/[XLARGE]).
 */
class SvxConnectWidget : GlanceAppWidget() {

    /**
     * Glance lays the content out once for each of these four sizes and shows the best fit for the
     * host's space.
     */
    override val sizeMode: SizeMode = SizeMode.Responsive(
        setOf(SMALL, MEDIUM, LARGE, XLARGE),
    )

    override val stateDefinition: GlanceStateDefinition<*> =
        PreferencesGlanceStateDefinition

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent {
            GlanceTheme {
                val prefs = LocalState.current as Preferences
                // Keyed on prefs, so both values are recomputed only when the stored state
                // changes.
                val snapshot = remember(prefs) { snapshotOrEmpty(prefs) }
                val armedAtMillis = remember(prefs) { disconnectArmedAtMs(prefs) }
                // The current time is read on every composition. For example, armed at 10000 ms
                // and now 12500 ms gives 2500 < 3000, so the button is armed; a stored 0 counts as
                // not armed.
                val now = System.currentTimeMillis()
                // Trennen gilt bis 3 s nach dem ersten Druck als vorgemerkt.
                WidgetBody(
                    context,
                    snapshot,
                    snapshot.isStale(now),
                    armedAtMillis > 0L && now - armedAtMillis < 3000L,
                )
            }
        }
    }

    companion object {
        val SMALL = DpSize(110.dp, 110.dp)
        val MEDIUM = DpSize(220.dp, 110.dp)
        val LARGE = DpSize(280.dp, 180.dp)
        val XLARGE = DpSize(360.dp, 220.dp)
    }
}
