/*
 * Re-applies the audio route every 3000 ms through AudioController.refreshRoute. The first call
 * comes only after the first wait. The loop never exits by itself; cancelling the coroutine ends
 * it at delay.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Keeps the chosen communication route applied: some headsets and platforms drop it silently, so
 * the route is re-applied every few seconds while the audio controller's scope lives.
 */
class CommDeviceRefresher(
    private val controller: AudioController,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    @Suppress("UNUSED_PARAMETER") kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (true) {
            delay(3000L)
            controller.refreshRoute()
        }
    }
}
