package com.telririx.svxconnect.widget

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import unnamed.AppContainers

/**
 * [GlanceAppWidgetReceiver] für [SvxConnectWidget]: startet den Widget-Dienst,
 * sobald ein Widget platziert ist, und stoppt den Widget-Zustand, wenn das
 * letzte Widget entfernt wird.
 */
class SvxConnectWidgetReceiver : GlanceAppWidgetReceiver() {

    override val glanceAppWidget: GlanceAppWidget = SvxConnectWidget()

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        // This runs when the first widget instance is placed.
        AppContainers.stateHolder(context).startWidgetService()
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        val stateHolder = AppContainers.stateHolder(context)
        // Stop the state before clearing the reference. If no widget state exists, this does
        // nothing.
        stateHolder.widgetState?.stop()
        stateHolder.widgetState = null
    }
}
