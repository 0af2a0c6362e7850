/*
 * Runs one of two widget refreshes, chosen by the constructor that built the object. A Glance
 * receiver triggers its widget's update for the id, or a widget host observes updates using its
 * current config. kind records which constructor ran, and run casts the untyped fields back to
 * match.
 */
package unnamed

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidgetReceiver

class AppWidgetUpdater {
    private val kind: Byte
    private var target: Any?
    private val host: Any
    private val appWidgetId: Int

    constructor(receiver: GlanceAppWidgetReceiver, context: Context, appWidgetId: Int) {
        this.kind = 0
        this.target = receiver
        this.host = context
        this.appWidgetId = appWidgetId
    }

    constructor(widgetHost: WidgetHost, appWidgetId: Int) {
        this.kind = 1
        this.target = null
        this.host = widgetHost
        this.appWidgetId = appWidgetId
    }

    suspend fun run(scope: Any?): Unit {
        if (kind == 0.toByte()) {
            val widget = (target as GlanceAppWidgetReceiver).glanceAppWidget
            widget.update(host as Context, appWidgetId)
        } else {
            // The host path needs scope to be an UpdateProducer, or this cast throws
            // ClassCastException.
            val source = scope as UpdateProducer
            val widgetHost = host as WidgetHost
            val sender = WidgetUpdateSender(source, widgetHost, 0)
            val configMap = widgetHost.state.value.config
            WidgetUpdates.observe(sender, appWidgetId, 100, configMap)
        }
    }
}
