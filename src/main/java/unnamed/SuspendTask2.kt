/*
 * A suspend lambda that either runs an endless meter loop for an AudioController or, after a given
 * number of minutes, clears the keep-screen-on flag of an activity. Each tick of the meter loop
 * drains the peak values under a lock and smooths them into floor and ceiling levels. It then
 * publishes those levels to state flows and sets a speaker-boost flag once 5 s pass with neither
 * playback nor sound.
 */
package unnamed

import com.telririx.svxconnect.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class SuspendTask2 private constructor(
    // 0 = meter loop, 1 = worker tick, 2 = keep-screen-on timeout.
    private val kind: Byte,
    private val target: Any,
    private val index: Int,
) : suspend (CoroutineScope) -> Unit {

    constructor(controller: AudioController) : this(0, controller, 0)

    constructor(minutes: Int, activity: MainActivity) : this(2, activity, minutes)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0.toByte() -> runMeterLoop(target as AudioController)
            else -> runKeepAwake(target as MainActivity, index)
        }
    }

    private suspend fun runMeterLoop(d: AudioController): Nothing {
        var ticks = 0
        while (true) {
            delay(d.pollDelayMs)

            val level: Float
            val peak: Float
            // Reading and zeroing happen under levelLock, so each tick takes only the peaks
            // gathered since the previous tick.
            synchronized(d.levelLock) {
                level = d.peakLevel
                peak = d.peakMeter
                d.peakLevel = 0f
                d.peakMeter = 0f
            }

            d.levelFloor = d.smooth(d.levelFloor, level)
            d.levelCeil = d.smooth(d.levelCeil, peak)

            // Values below 0.005 are published as 0. For example, a smoothed floor of 0.003 shows
            // as 0f, while levelFloor itself keeps 0.003.
            val fk = if (d.levelFloor < 0.005f) 0f else d.levelFloor
            val cf = if (d.levelCeil < 0.005f) 0f else d.levelCeil
            d.meterState.value = fk
            d.peakState.value = cf

            ticks++
            if (d.debugEnabled.value && ticks >= 30) {
                String.format("%.3f", d.levelFloor)
                String.format("%.3f", level)
                ticks = 0
            }

            // Set the flag once both timestamps are more than 5 s old.
            if (d.recordSession != null && !d.speakerBoostActive.value) {
                val now = System.currentTimeMillis()
                val sincePlayback = now - d.lastPlaybackMs
                val sinceSound = now - d.lastSoundMs
                if (sincePlayback > 5000L && sinceSound > 5000L) d.speakerBoostActive.value = true
            }
        }
    }

    private suspend fun runKeepAwake(activity: MainActivity, minutes: Int) {
        // The product is computed as Long, so 5 minutes gives 300000 ms.
        delay(minutes * 60_000L)
        activity.window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
