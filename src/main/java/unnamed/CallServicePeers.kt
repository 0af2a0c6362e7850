/*
 * Small coroutine and receiver classes around ThirdPartyCallManager. Two settings values are
 * reduced to one Boolean; the collector stores it in the manager's enabled flow and then runs the
 * bind coroutine with it. The ping receiver relaunches the state coroutine on the manager's scope,
 * and DelayedPressJob turns a press that is still held into PTT once its delay has passed.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * The call manager's (J7) coroutine and receiver peers: the settings transform and collector of
 * CallServiceBindCoroutine's variant 1, the THIRD_PARTY_PING receiver, and the delayed PTT press of
 * CallListenerStub.
 */

/** (allowDreamCall, pttKeyMode): the service is wanted while allowed and the PTT key mode is the call manager's (3). */
class ThirdPartyCallUpdate(
    @Suppress("UNUSED_PARAMETER") manager: ThirdPartyCallManager,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (Any?, Any?) -> Any? {
    /**
     * The checks are strict: only Boolean true and the Int 3 match, so a null, or a 3 of another
     * numeric type, gives false. (true, 3) gives true and (true, 2) gives false.
     */
    override suspend fun invoke(allowed: Any?, keyMode: Any?): Any? = allowed == true && keyMode == 3
}

/** Binds or unbinds the service as the combined settings change (CallServiceBindCoroutine variant 0). */
class CallServiceCollector(
    private val manager: ThirdPartyCallManager,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // enabled is updated before binding, so observers see the new wanted state even while the
        // bind work is still suspended.
        manager.enabled.value = value as Boolean
        // The current continuation goes to the bind coroutine: if that coroutine suspends, emit
        // suspends until it resumes; otherwise emit returns at once.
        suspendCoroutineUninterceptedOrReturn<Any?> { CallServiceBindCoroutine(manager, null, 0).invoke(value, it) }
    }
}

/** The service's THIRD_PARTY_PING: registers the listeners again if the service has lost them. */
class PagerEffectReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Without a manager in the container, the broadcast is ignored.
        val manager = AppContainers.of(context).thirdPartyCallManager ?: return
        CoroutineBuilders.launch(manager.scope, null, null, HyteraStateCoroutine(manager, null, 0), 3)
    }
}

/** A PTT press from the service held back until 600 ms after the last call event; dropped if released meanwhile. */
class DelayedPressJob(
    private val delayMillis: Long,
    private val manager: ThirdPartyCallManager,
    private val coordinator: AppCoordinator,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(delayMillis)
        // pressed is read once, after the delay, so only the state at that moment counts; a
        // release and a new press within the window still activate PTT.
        if (manager.pressed.get()) coordinator.setPttActive(true)
    }
}

/** StateFlowImpl.updateState(expected, new) as the decompiled code calls it: a plain set. */
internal fun <T> MutableStateFlow<T>.updateState(@Suppress("UNUSED_PARAMETER") expected: Any?, value: T) {
    this.value = value
}
