/*
 * Coroutine that marks activeState false and sets lastUpdate[0] to Long.MAX_VALUE. Only if
 * delayState holds true does it then wait one second before recording the current uptime and
 * marking activeState true; with delayState false it stays inactive.
 */
package unnamed

import android.os.SystemClock

class UptimeUpdater(
    val lastUpdate: LongArray,
    val activeState: MutableValueState,
    val delayState: MutableValueState,
    completion: Continuation?
) : SuspendLambda(2, completion), Function2 {
    var started: Boolean = false

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as CoroutineScope?, p2 as Continuation?) as UptimeUpdater).invokeSuspend(Unit)

    override fun create(value: Any?, completion: Continuation?): Continuation =
        UptimeUpdater(lastUpdate, activeState, delayState, completion)

    override fun invokeSuspend(result: Any?): Any? {
        // This is the resume after the delay, and it finishes the same steps as the non-suspending
        // path below.
        if (started) {
            CoroutineUtils.throwOnFailure(result)
            lastUpdate[0] = SystemClock.uptimeMillis()
            activeState.setValue(true)
        } else {
            CoroutineUtils.throwOnFailure(result)
            activeState.setValue(false)
            lastUpdate[0] = Long.MAX_VALUE
            if (delayState.getValue() as Boolean) {
                // Set before delaying so that a resume takes the branch above instead of resetting
                // the state again.
                started = true
                val delayResult = Delays.delay(1000L, this)
                if (delayResult === CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return CoroutineSingletons.COROUTINE_SUSPENDED
                }
                lastUpdate[0] = SystemClock.uptimeMillis()
                activeState.setValue(true)
            }
        }
        return Unit
    }
}
