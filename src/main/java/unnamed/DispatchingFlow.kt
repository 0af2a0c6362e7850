/*
 * A single Flow whose collect behaviour is chosen by kind, with operand and function cast to
 * whatever each branch needs. The branches do the following: run a transform after a source flow
 * ends; emit from a collector block and then follow a state flow; retry a derived flow while a
 * predicate allows; collect until this flow's own adapter aborts; combine an array of flows
 * through a Function3, Function4 or Function5; or forward through adapter collectors. If the
 * operand or function does not match the kind, collect fails with ClassCastException.
 */
package unnamed

import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.coroutineContext

class DispatchingFlow(
    private val operand: Any?,
    private val function: Any?,
    private val kind: Byte,
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0.toByte() -> {
                val tr = function as TransformFn
                try {
                    (operand as SourceFlow).collect(collector)
                } catch (e: Throwable) {
                    // On failure the transform is still invoked, through a collector that throws
                    // the error, and then the original exception is rethrown.
                    CoreUtils.invokeSafely(ThrowingCollector(e), tr, e)
                    throw e
                }
                // After normal completion the transform runs against a SafeCollector, and
                // releaseIntercepted runs in finally even if the transform throws.
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    tr.invoke(safeCollector, null)
                } finally {
                    safeCollector.releaseIntercepted()
                }
            }

            1.toByte() -> @Suppress("UNCHECKED_CAST") run {
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    (operand as FlowCollector3).invoke(safeCollector)
                } finally {
                    safeCollector.releaseIntercepted()
                }
                (function as MutableStateFlow<Any?>).collect(collector)
            }

            2.toByte() -> {
                val src = operand as DerivedFlow
                val predicate = function as RetryPredicate
                // attempt counts retries from 0, so the first failure passes 0 and the second
                // passes 1. A predicate returning false rethrows that cause, and a run without
                // failure ends the loop.
                var attempt = 0L
                var shouldRetry: Boolean
                do {
                    shouldRetry = false
                    val cause = Flows.catchFailure(src, collector) as Throwable?
                    if (cause != null) {
                        if (predicate.invoke(collector, cause, attempt)) {
                            shouldRetry = true
                            attempt++
                        } else {
                            throw cause
                        }
                    }
                } while (shouldRetry)
            }

            3.toByte() -> {
                val src = operand as DispatchingFlow
                val whileCollector = CollectorAdapter(function as StatePoller, collector, 3)
                try {
                    src.collect(whileCollector)
                } catch (e: AbortFlowException) {
                    // Only an abort raised by this collector ends the collection quietly.
                    if (e.owner !== whileCollector) throw e
                    // After an expected abort, ensureActive still rethrows if the coroutine was
                    // cancelled, so cancellation is not swallowed.
                    coroutineContext.ensureActive()
                }
            }

            4.toByte() -> @Suppress("UNCHECKED_CAST") run {
                val a = operand as Array<Flow<Any?>>
                Flows.combine(collector, ArrayFactory.nulls, CombineTransform(null, function as Function3<*, *, *, *>, 1), a)
            }

            5.toByte() -> @Suppress("UNCHECKED_CAST") run {
                val a = operand as Array<Flow<Any?>>
                Flows.combine(collector, ArrayFactory.nulls, CombineTransform(null, function as Function4<*, *, *, *, *>, 2), a)
            }

            6.toByte() -> @Suppress("UNCHECKED_CAST") run {
                val a = operand as Array<Flow<Any?>>
                Flows.combine(collector, ArrayFactory.nulls, CombineTransform(null, function as Function5<*, *, *, *, *, *>, 3), a)
            }

            7.toByte() -> @Suppress("UNCHECKED_CAST") run {
                (operand as Flow<Any?>).collect(
                    CollectorAdapter(collector, function as EmitHandler, 7)
                )
            }

            else -> @Suppress("UNCHECKED_CAST") run {
                // Reached for any kind above 7.
                val m = operand as MutableStateFlow<Any?>
                m.collect(ForwardingCollector(collector, function as Reflector))
            }
        }
    }
}
