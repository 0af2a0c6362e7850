/*
 * Moves a float velocity toward zero frame by frame, with an animation spec vectorized from the
 * given scope. Calls to animateToZero must not overlap. Each call steps frames while the velocity
 * is at least 0.01 and the duration scale is nonzero, then runs one last frame for any remainder.
 * Afterwards it resets the start time, value and flag.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.math.abs

class ZeroAnimator(
    scope: MeasureStrategy,
) {
    companion object {
        val zeroValue = ConstantTime(0f)
    }

    val animationSpec: VectorizedSpec = scope.toVectorized(CoreUtils.floatConverter)

    var startTimeNanos = Long.MIN_VALUE

    var animationValue = zeroValue
    var animating = false
    var velocity = 0f

    suspend fun animateToZero(scopeArg: CoroutineFunction, target: DispatchTask2) {
        check(!animating) { "animateToZero called while previous animation is running" }

        // A missing scale key means 1f. A scale of 0 leaves the loop after one frame.
        val scale = coroutineContext[ContextKeys.durationScaleKey]?.scaleFactor ?: 1f
        animating = true
        try {
            do {
                if (abs(velocity) < 0.01f) break

                CoroutineUtils.frameClock(coroutineContext).withFrame(ZeroFrameStep(this, scale, scopeArg))
                target.execute()
            } while (scale != 0f)

            // One more frame for whatever value is left.
            if (abs(velocity) != 0f) {
                CoroutineUtils.frameClock(coroutineContext).withFrame(FrameAction(this, scopeArg, 23))
                target.execute()
            }
        } finally {
            startTimeNanos = Long.MIN_VALUE
            animationValue = zeroValue
            animating = false
        }
    }
}
