/*
 * Receives app-widget broadcasts and forwards each one to the GlanceAppWidget returned by
 * getGlanceAppWidget. Each callback first offers a handler object to FlowCollectors.handleDirectly
 * and returns if it reports true; otherwise it hands a coroutine object to
 * ReceiverCoroutines.goAsync with coroutineContext. Each do* suspend function calls
 * launchWidgetWork on the given scope before acting on the widget. onReceive also turns
 * debug-update and locale-change broadcasts into onUpdate calls and decodes the lambda-trigger
 * intent.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

abstract class AppWidgetUpdater2 : AppWidgetProvider() {

    /**
     * Subclasses can override this to choose where the goAsync work runs; it is
     * Dispatchers.Default otherwise.
     */
    open val coroutineContext: CoroutineContext = Dispatchers.Default

    abstract fun getGlanceAppWidget(): GlanceAppWidget

    @Suppress("UNCHECKED_CAST")
    fun launchWidgetWork(scope: CoroutineScope, context: Context) {
        // Starts ReceiverTask in the scope without waiting, so the calling do* function goes on
        // with its widget work at once.
        scope.launch(block = ReceiverTask(context, this, null, 23) as suspend CoroutineScope.() -> Unit)
    }

    internal suspend fun doDelete(scope: CoroutineScope, context: Context, ids: IntArray) {
        launchWidgetWork(scope, context)
        ids.forEach { id ->
            getGlanceAppWidget().deleted(context, id)
        }
    }

    internal suspend fun doLambda(scope: CoroutineScope, context: Context, id: Int, key: String) {
        launchWidgetWork(scope, context)
        getGlanceAppWidget().triggerAction(context, id, key)
    }

    internal suspend fun doOptionsChanged(
        scope: CoroutineScope,
        context: Context,
        id: Int,
        newOptions: Bundle,
    ) {
        launchWidgetWork(scope, context)
        getGlanceAppWidget().resize(context, id, newOptions)
    }

    @Suppress("UNCHECKED_CAST")
    internal suspend fun doUpdate(scope: CoroutineScope, context: Context, ids: IntArray) {
        launchWidgetWork(scope, context)
        // One async child per id lets the updates run concurrently. awaitAll rethrows the first
        // failure, and an empty array finishes at once.
        ids
            .map { id ->
                scope.async(block = AppWidgetUpdater(this, context, id, null) as suspend CoroutineScope.() -> Any?)
            }
            .awaitAll()
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle,
    ) {
        if (FlowCollectors.handleDirectly(context, ActionHandler(1, appWidgetId, this, newOptions))) return
        ReceiverCoroutines.goAsync(this, coroutineContext, ActionCoroutine(this, context, appWidgetId, newOptions, null, 0))
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        if (FlowCollectors.handleDirectly(context, UpdateHandler(this, appWidgetIds, 0))) return
        ReceiverCoroutines.goAsync(this, coroutineContext, AppWidgetActionRunner(this, context, appWidgetIds, null, 0))
    }

    override fun onReceive(context: Context, intent: Intent) {
        try {
            when (intent.action) {
                ACTION_DEBUG_UPDATE, Intent.ACTION_LOCALE_CHANGED -> {
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    // Builds this receiver's own component from the package and the runtime class,
                    // so a subclass resolves to itself. A class with no canonical name, such as an
                    // anonymous one, throws here.
                    val expected = ComponentName(
                        context.packageName,
                        this::class.java.canonicalName
                            ?: throw IllegalStateException("no canonical name"))
                    // Without an id extra, every id bound to this component is updated. With the
                    // extra present, a null array fails the !! check, and the Throwable catch logs
                    // the failure.
                    val ids = if (!intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)) {
                        appWidgetManager.getAppWidgetIds(expected)
                    } else {
                        intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)!!
                    }
                    onUpdate(context, appWidgetManager, ids)
                }

                "ACTION_TRIGGER_LAMBDA" -> {
                    val actionKey = intent.getStringExtra("EXTRA_ACTION_KEY")
                        ?: throw IllegalStateException("Intent is missing ActionKey extra")
                    // -1 marks a missing extra, so an absent extra and a real id of -1 both throw.
                    val appWidgetId = intent.getIntExtra(
                        "EXTRA_APPWIDGET_ID",
                        -1,
                    ).takeIf { it != -1 }
                        ?: throw IllegalStateException("Intent is missing AppWidgetId extra")
                    if (FlowCollectors.handleDirectly(context, ActionHandler(0, appWidgetId, this, actionKey))) return
                    ReceiverCoroutines.goAsync(this, coroutineContext, ActionCoroutine(this, context, appWidgetId, actionKey, null, 1))
                }

                else ->
                    super.onReceive(context, intent)
            }
        } catch (e: CancellationException) {
            // Cancellation is ignored.
        } catch (e: Throwable) {
            // Any failure other than cancellation is logged instead of rethrown, so it does not
            // escape onReceive.
            Log.e("GlanceAppWidget", "Error in Glance App Widget", e)
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // This is the same handle-directly-or-goAsync pattern as onDeleted; the only difference is
        // the trailing 1 passed to UpdateHandler and AppWidgetActionRunner, where onDeleted passes
        // 0.
        if (FlowCollectors.handleDirectly(context, UpdateHandler(this, appWidgetIds, 1))) return
        ReceiverCoroutines.goAsync(this, coroutineContext, AppWidgetActionRunner(this, context, appWidgetIds, null, 1))
    }

    companion object {
        private const val TAG = "GlanceAppWidgetReceiver"
        /**
         * onReceive matches this together with locale changes to force an update of the listed
         * widget ids, or of all of them.
         */
        const val ACTION_DEBUG_UPDATE = "androidx.glance.appwidget.action.DEBUG_UPDATE"
    }
}
