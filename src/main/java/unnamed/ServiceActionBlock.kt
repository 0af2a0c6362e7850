/*
 * A suspend block launched in a coroutine scope that, for kind 2, calls the audio service's
 * onAbbreeScoConnected handler; any other kind returns without doing anything.
 */
package unnamed

import com.telririx.svxconnect.audio.AudioForegroundService
import kotlinx.coroutines.CoroutineScope

/**
 * A step run for the audio service off the broadcast thread; kind 2: the Bluetooth SCO link came up.
 */
class ServiceActionBlock(
    private val service: AudioForegroundService,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 2.toByte()) service.onAbbreeScoConnected()
    }
}
