/*
 * Tracks the key's flow and wraps it with a ConstraintCollector action and a state filter. It then
 * suspends until FlowAwait yields a value and returns that ConstraintState's code.
 */
package unnamed

import androidx.work.Logger

object ConstraintTrackingHelper {

    val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

    suspend fun runConstraintCheck(
        source: FlowSource,
        key: FlowKey,
    ): Int {
        val flow = source.track(key)
        val onChange = ConstraintCollector(key, null, 0)
        val tracked = ActionFlow(flow, onChange, 1)
        val filtered = StateFilterFlow(tracked, 0)
        // A result that is not a ConstraintState throws ClassCastException.
        return (FlowAwait.awaitValue(filtered) as ConstraintState).code
    }

}
