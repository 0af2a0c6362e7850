/*
 * Each call builds a new ToneCoroutine from the stored owner, tone type and length, and returns
 * whatever its startToneOnce reports.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/** The block delayedAction runs on the audio controller's dispatcher: one tone (ToneCoroutine) of the given type and length. */
class ActionBlock(
    private val owner: AudioController,
    private val toneType: Int,
    private val durationMs: Int,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean = ToneCoroutine(owner, toneType, durationMs).startToneOnce()
}
