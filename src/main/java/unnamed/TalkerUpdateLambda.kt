/*
 * Launches two independent coroutines in scope: one calls sink.delay with the duration and then
 * clears the source's flag and pending action, while the other passes the flow's flag to
 * sink.increment.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TalkerUpdateLambda(
    private val scope: CoroutineScope,
    private val source: MutableValueState,
    private val sink: DelayedTask
) {
    suspend operator fun invoke(flow: fh2, duration: v22) {
        val amount = duration.a

        // invoke returns without waiting for either launch.
        scope.launch {
            sink.delay(amount)
            source.setFlag(false)
            source.pendingAction = null
        }

        val flag = flow.f()
        scope.launch {
            sink.increment(flag)
        }
    }
}
