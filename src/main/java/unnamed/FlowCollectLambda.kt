/*
 * Implements a two-argument suspend lambda that collects a flow into a HolderCollector built on
 * the scope holder. kind picks the collector's second argument: 1 for kind 0 and 3 for any other
 * kind. create passes kind through, so a fresh lambda behaves like the one it was made from.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

internal class FlowCollectLambda(
    private val flow: Flow<Any?>,
    private val scope: CoroutineScopeHolder,
    completion: Continuation<Any?>?,
    private val kind: Byte
) : SuspendLambda(2, completion), CoroutineFunction {

    /**
     * Marks the first pass. Once the collection suspends, the resume only rethrows a failure and
     * returns Unit.
     */
    private var started = false

    override fun create(value: Any?, completion: Continuation<*>?): Continuation<*> {
        return when (kind.toInt()) {
            // The incoming value is ignored, unlike in ActionSuspendLambda.create, since this
            // lambda uses only its fields.
            0 -> FlowCollectLambda(flow, scope, completion as Continuation<Any?>?, 0)
            else -> FlowCollectLambda(flow, scope, completion as Continuation<Any?>?, 1)
        }
    }

    override fun invoke(value: Any?, completion: Any?): Any? {
        return (create(value, completion as Continuation<*>?) as FlowCollectLambda).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {

        if (started) {
            ResultUnwrapper.throwOnFailure(result)
        } else {
            ResultUnwrapper.throwOnFailure(result)
            val collector = when (kind.toInt()) {
                0 -> HolderCollector(scope, 1)
                else -> HolderCollector(scope, 3)
            }
            started = true
            // Collects with this lambda as the continuation, so a resume comes back into invokeSuspend.
            val outcome = (suspend { flow.collect(collector) })
                .startCoroutineUninterceptedOrReturn(this as Continuation<Unit>)
            if (outcome === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        return Unit
    }
}
