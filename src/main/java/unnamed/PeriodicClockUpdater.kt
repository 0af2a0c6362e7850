/*
 * Keeps a Clock fed with the current time from a coroutine that loops without end: each pass reads
 * a time, calls clock.update, then delays. Kinds 0 to 4 all read System.currentTimeMillis and wait
 * 1000 ms between passes. The loop has no exit of its own; a failed resumption is rethrown by
 * throwOnFailure.
 */
package unnamed

import android.os.SystemClock

class PeriodicClockUpdater(
    val clock: Clock,
    completion: Continuation2?,
    val kind: Byte
) : SuspendLambdaBase(2, completion), SuspendFunction2<CoroutineScope, Continuation2, Any?> {
    var resumed = false

    /**
     * Any kind outside 0 to 4 is stored as 5, which takes the elapsed-realtime path.
     */
    override fun create(value: Any?, completion: Continuation2): Continuation2 = when (kind) {
        0.toByte() -> PeriodicClockUpdater(clock, completion, 0.toByte())
        1.toByte() -> PeriodicClockUpdater(clock, completion, 1.toByte())
        2.toByte() -> PeriodicClockUpdater(clock, completion, 2.toByte())
        3.toByte() -> PeriodicClockUpdater(clock, completion, 3.toByte())
        4.toByte() -> PeriodicClockUpdater(clock, completion, 4.toByte())
        else -> PeriodicClockUpdater(clock, completion, 5.toByte())
    }

    override fun invoke(value: Any?, value2: Any?): Any {
        val coroutine = create(value, value2 as Continuation2) as PeriodicClockUpdater
        val result: Any = CoroutineSingletons.COROUTINE_SUSPENDED
        coroutine.invokeSuspend(Unit)
        return result
    }

    override fun invokeSuspend(outcome: Any?): Any? {
        val state: Any = CoroutineSingletons.COROUTINE_SUSPENDED

        if (resumed && !resumed) {
            Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
            return null
        }

        ResultKt.throwOnFailure(outcome)

        // Kinds other than 0..4 tick on the elapsed-realtime clock every 500 ms
        val usesElapsedRealtime = kind !in 0..4

        do {
            val now = if (usesElapsedRealtime) {
                SystemClock.elapsedRealtime()
            } else {
                System.currentTimeMillis()
            }
            clock.update(now)

            val delayMs: Long = if (usesElapsedRealtime) 500L else 1000L
            // Set before the delay so the next invokeSuspend call counts as a resumption; that
            // call restarts at the top of the loop and takes a fresh reading.
            resumed = true

            if (ContextUtils.delay(delayMs, this) === state) {
                return state
            }
        } while (true)
    }
}
