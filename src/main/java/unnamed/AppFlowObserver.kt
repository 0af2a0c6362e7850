/*
 * Runs one of three long-lived observers for an App, chosen by kind: kind 0 collects the
 * coordinator's connection state, kind 1 combines the airplaneAlerts and highContrast settings,
 * and kind 2 combines the audio controller's state with the audioPreference setting. Each run goes
 * from invoke to create, which builds a fresh instance with the same viewModel, app and kind, and
 * then to invokeSuspend. The started flag separates two cases. On first entry the body wires up
 * the flows and passes itself as the continuation. On a later resume it only rethrows a failure
 * and finishes with Unit.
 */
package unnamed

import com.telririx.svxconnect.App

class AppFlowObserver(
    val viewModel: AppCoordinator,
    val app: App,
    completion: Continuation?,
    val kind: Byte
) : SuspendLambda(2, completion), Function2 {
    /**
     * Set just before the suspending call; without it a resume would subscribe to the flows a
     * second time.
     */
    var started: Boolean = false

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val scope = p1 as CoroutineScope?
        val continuation = p2 as Continuation?
        return when (kind) {
            0.toByte() -> (create(scope, continuation) as AppFlowObserver).invokeSuspend(Unit)
            1.toByte() -> (create(scope, continuation) as AppFlowObserver).invokeSuspend(Unit)
            else -> (create(scope, continuation) as AppFlowObserver).invokeSuspend(Unit)
        }
    }

    /**
     * The value argument is ignored; any kind other than 0 or 1 is rebuilt as kind 2.
     */
    override fun create(value: Any?, completion: Continuation?): Continuation =
        when (kind) {
            0.toByte() -> AppFlowObserver(viewModel, app, completion, 0.toByte())
            1.toByte() -> AppFlowObserver(viewModel, app, completion, 1.toByte())
            else -> AppFlowObserver(viewModel, app, completion, 2.toByte())
        }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (kind) {
            0.toByte() -> {
                if (started) {
                    CoroutineUtils.throwOnFailure(result)
                    return Unit
                }
                CoroutineUtils.throwOnFailure(result)
                val connectionState = viewModel.connectionManager.connectionState
                val appCollector = AppStateCollector(app, viewModel, 1.toByte())
                started = true
                // This holder is handed, together with appCollector, to the connection-state
                // collector built below.
                val ref = RefHolder()
                // The state flow never completes, so this coroutine stays suspended
                connectionState.collect(AppStateCollector(ref, appCollector, 2.toByte()), this)
                return suspended
            }
            1.toByte() -> {
                if (started) {
                    CoroutineUtils.throwOnFailure(result)
                    return Unit
                }
                CoroutineUtils.throwOnFailure(result)
                val settings = viewModel.settings
                val airplaneAlerts = settings.airplaneAlerts
                val highContrast = settings.highContrast
                val combineTransform = CombineTransform(3, null, 0.toByte())
                val collector = AppSettingsCollector(app, 0.toByte())
                started = true
                val flows = arrayOf<Flow>(airplaneAlerts, highContrast)
                // Each new pair of latest values from flows passes through the wrapped transform
                // and then on to the collector bound to app.
                val combined = FlowCombine.combineInternal(
                    this, collector, ArrayFactories.nullArrayFactory,
                    TransformWrapper(combineTransform, null, 4.toByte()), flows
                )
                // combineInternal returns COROUTINE_SUSPENDED while the combination is still
                // running; any other result means it ended without suspending, so the lambda
                // completes with Unit.
                if (combined === suspended) {
                    return suspended
                }
                return Unit
            }
            else -> {
                if (started) {
                    CoroutineUtils.throwOnFailure(result)
                    return Unit
                }
                CoroutineUtils.throwOnFailure(result)
                val audioState = viewModel.audioController.audioState
                val audioPreference = viewModel.settings.audioPreference
                val combineTransform = CombineTransform(3, null, 1.toByte())
                val collector = AppSettingsCollector(app, 1.toByte())
                started = true
                val flows = arrayOf<Flow>(audioState, audioPreference)
                // The wiring matches kind 1, but it uses the audio state and audio preference
                // flows and a collector of kind 1.
                val combined = FlowCombine.combineInternal(
                    this, collector, ArrayFactories.nullArrayFactory,
                    TransformWrapper(combineTransform, null, 4.toByte()), flows
                )
                if (combined === suspended) {
                    return suspended
                }
                return Unit
            }
        }
    }
}
