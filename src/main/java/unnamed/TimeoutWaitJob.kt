/*
 * Two coroutine bodies share this class, chosen by variant. Variant 0 calls signal.prepare and
 * creates a tq waiter. Under signal.lock it sets the counter to 20 and publishes the waiter on the
 * SignalHolder, then attaches a SignalCallback and returns what the waiter's s() gives. Variant 1
 * calls dn3.h with 5000 and a fresh variant-0 job over the same signal.
 */
package unnamed

class TimeoutWaitJob(
    @JvmField val signal: SignalHolder,
    s: s20?,
    @JvmField val variant: Byte
) : i83(2, s), zr0 {

    /**
     * Set before the suspending call, so a resumed invocation goes straight to returning bm3.a.
     */
    @JvmField
    var started: Boolean = false

    override fun create(o: Any?, s: s20): s20 {
        when (variant.toInt()) {
            // The first argument is ignored, and the copy keeps the same SignalHolder and variant.
            0 -> return TimeoutWaitJob(signal, s, 0)
            else -> return TimeoutWaitJob(signal, s, 1)
        }
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        val variant = this.variant
        val unit = bm3.a
        val scope = o as h40
        val completion = o1 as s20
        when (variant.toInt()) {
            0 -> return (create(scope, completion) as TimeoutWaitJob).invokeSuspend(unit)
            else -> return (create(scope, completion) as TimeoutWaitJob).invokeSuspend(unit)
        }
    }

    override fun invokeSuspend(o: Any?): Any? {
        when (variant.toInt()) {
            0 -> {
                val suspended = i40.COROUTINE_SUSPENDED
                val started = this.started
                if (started) {
                    if (!started) {
                        ErrorLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    tv3.K(o)
                } else {
                    tv3.K(o)
                    this.signal.prepare()
                    val signal = this.signal
                    this.started = true
                    val waiter = tq(1, y61.O(this))
                    waiter.u()
                    // counter and waiter are written together under signal.lock, so code
                    // synchronizing on that lock sees both updated or neither.
                    synchronized(signal.lock) {
                        signal.counter = 20
                        signal.waiter = waiter
                    }
                    waiter.w(SignalCallback(signal, 3))
                    if (waiter.s() === suspended) {
                        return suspended
                    }
                }
                return bm3.a
            }
            else -> {
                val suspended = i40.COROUTINE_SUSPENDED
                val started = this.started
                if (started) {
                    if (!started) {
                        ErrorLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    tv3.K(o)
                } else {
                    tv3.K(o)
                    val signal = this.signal
                    this.started = true
                    // Runs the waiting variant under a 5000 ms limit
                    if (dn3.h(5000L, TimeoutWaitJob(signal, null, 0), this) === suspended) {
                        return suspended
                    }
                }
                return bm3.a
            }
        }
    }
}
