/*
 * Forwards a flow's values downstream once a shared counter shows that one value has already been
 * seen.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * drop(1) as R8 left it (SuspendFlowCollector): the first value a setting's flow gives on
 * collection (its current value) is counted and skipped, each later one goes to [downstream].
 * Kind 2 is the only one callers build.
 */
class CountingCollector(
    @JvmField val counter: Ref.IntRef,
    @JvmField val downstream: FlowCollector<Any?>,
    @JvmField val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // With the counter at 0, the first value only moves it to 1 and later values pass on. A
        // counter that already stands at 1 skips nothing.
        if (counter.element >= 1) downstream.emit(value) else counter.element++
    }
}
