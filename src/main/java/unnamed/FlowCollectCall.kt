package unnamed

/**
 * flow.collect(collector) in R8's form inside a coroutine frame, the frame passed as the
 * continuation (SuspendFlowCollector); returns the suspension marker or the result.
 */
fun kotlinx.coroutines.flow.Flow<*>.collect(
    collector: kotlinx.coroutines.flow.FlowCollector<*>,
    continuation: kotlin.coroutines.Continuation<*>,
): Any? = FlowCollectors.collectFlow(this, collector, continuation)
