/*
 * Packs two suspending bodies into one function object, and the mode byte set by the public
 * constructor that was used picks which one invoke runs. Mode 0 passes the stored collector and
 * value to owner.upstream. Mode 1 collects owner.upstreamFlow through a ChangeCollector built
 * around the calling scope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class CollectFlowLambda private constructor(
    private val mode: Byte,
    private val owner: ProducerFlow,
    private val flow: FlowCollector<Any?>,
    private val value: Any?,
) : suspend (CoroutineScope) -> Unit {

    constructor(owner: ProducerFlow, flow: FlowCollector<Any?>, value: Any?) : this(0, owner, flow, value)

    constructor(owner: ProducerFlow, flow: FlowCollector<Any?>) : this(1, owner, flow, null)

    override suspend fun invoke(scope: CoroutineScope) {
        if (mode == 0.toByte()) {
            collectValue()
        } else {
            collectFlow(scope)
        }
    }

    private suspend fun collectValue() {
        val sourceFlow = owner.upstream
        sourceFlow.invoke(flow, value)
    }

    private suspend fun collectFlow(scope: CoroutineScope) {
        val handle = ContextRef()
        val sourceFlow = owner.upstreamFlow
        val wrapper = ChangeCollector(handle, scope, owner, flow, 0)
        sourceFlow.collect(wrapper)
    }
}
