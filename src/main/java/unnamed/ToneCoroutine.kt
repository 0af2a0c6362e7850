package unnamed

import kotlinx.coroutines.delay

class ToneCoroutine(
    private val audio: AudioController,
    private val toneType: Int,
    private val durationMs: Int,
) {
    /** Starts the tone on the controller's generator; a generator that fails is released and dropped. */
    fun startToneOnce(): Boolean {
        val tg = audio.obtainToneGenerator() ?: return false
        return try {
            tg.startTone(toneType, durationMs); true
        } catch (e: Throwable) {
            // Errors from release are ignored so the method still returns false.
            try {
                tg.release()
            } catch (e1: Throwable) {
            }
            // The shared field is cleared only if it still holds this generator, so a replacement
            // set meanwhile is kept.
            synchronized(audio.toneLock) { if (audio.toneGenerator === tg) audio.toneGenerator = null }
            false
        }
    }

    companion object {
        /** Sends [Unit] every [periodMs] milliseconds, starting one period from now. */
        fun ticker(periodMs: Long): suspend TickerScope.() -> Unit = {
            delay(periodMs)
            while (true) {
                channel.send(Unit)
                delay(periodMs)
            }
        }
    }
}
