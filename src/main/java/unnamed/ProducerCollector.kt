/*
 * Runs the producer with a ValueProducerScope built from the state and the caller's coroutine
 * context. Every kind value makes the same call.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class Grace(
    private val producer: suspend (ValueProducerScope) -> Any?,
    private val state: MutableValueState,
    private val kind: Byte
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        when (kind.toInt()) {
            0 -> producer(ValueProducerScope(state, scope.coroutineContext))
            1 -> producer(ValueProducerScope(state, scope.coroutineContext))
            else -> producer(ValueProducerScope(state, scope.coroutineContext))
        }
    }
}
