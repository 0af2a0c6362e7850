/*
 * Passes a fling through pre-fling dispatch, the owner's fling and post-fling dispatch, then
 * returns the velocity consumed. For example, input 100, pre 20, remaining 30 and post 10 gives
 * 100-(30-10)=80.
 */
package unnamed

import androidx.compose.ui.unit.Velocity

class DurationSumCollector(
    private val owner: DurationOwner,
) {

    suspend fun run(input: Velocity): Velocity {
        val preConsumed = owner.dispatcher.dispatchPreFling(input)
        val available = input - preConsumed
        val remaining = owner.performFling(available)
        val postConsumed = owner.dispatcher.dispatchPostFling(available - remaining, remaining)
        return input - (remaining - postConsumed)
    }
}
