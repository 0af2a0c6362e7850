/*
 * Declares the small types the retry lambda calls into: an owner exposing a TimedSignal to await
 * for an amount, a wrapper around a packed Long, a default spring spec and an animated value.
 * Calls take an explicit Continuation rather than being suspend functions, so each one returns its
 * result directly or the coroutine suspension marker.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.spring
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

// Targets of RetryCoroutine's variants 0 and 3: library steps that R8 merged into the app's retry
// lambda (0 waits on an owner's signal for the amount, 3 animates a value to the packed amount).
// No file of the first commit starts those variants; these carry only what the lambda calls.
interface SignalOwner {
    val signal: TimedSignal
}

fun interface TimedSignal {
    fun await(amount: Long, continuation: Continuation<*>): Any?
}

class PackedValue(@JvmField val packed: Long)

object Specs {
    @JvmField val defaultSpec: AnimationSpec<Any?> = spring()
}

class AnimatedValue(@JvmField val animatable: Animatable<Any?, AnimationVector>) {
    companion object {
        /**
         * The suspend block starts on the caller's continuation without dispatching, so animateTo
         * returns COROUTINE_SUSPENDED while the animation runs and the continuation later resumes
         * with Unit; the cast to Continuation<Unit> is unchecked.
         */
        @Suppress("UNCHECKED_CAST")
        fun animateTo(value: AnimatedValue, target: Any?, spec: AnimationSpec<Any?>, continuation: Continuation<*>): Any? =
            (suspend { value.animatable.animateTo(target, spec); Unit })
                .startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
    }
}
