/*
 * Runs one of two timed sequences: for variant zero, waits, awaits the share client's load if
 * there is one, then marks the connection as disconnected; for any other variant, pulses the audio
 * controller three times.
 */
package unnamed

import kotlinx.coroutines.delay

internal suspend fun delayedLoad(
    variant: Byte,
    owner: AppCoordinator,
) {
    if (variant == 0.toByte()) {
        delay(500)
        owner.pocShareClient?.loaded?.let { loaded ->
            SessionFlowUtils.awaitLoaded(loaded, LoadRequest(2, null, 0.toByte()))
        }
        owner.connectionManager.setConnected(false)
    } else {
        val controller = owner.audioController
        controller.pulse()
        delay(250)
        controller.pulse()
        delay(250)
        controller.pulse()
    }
}
