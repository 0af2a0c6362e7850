/*
 * A coroutine body with one suspension point. On its first run it passes a target built from
 * source and intervalMillis, together with a block, to zk2.i, and it returns the suspended marker
 * if that call suspends.
 */
package unnamed

class PollingCollector(
    @JvmField val source: lv2,
    @JvmField val intervalMillis: Long,
    @JvmField val sink: mm2,
    completion: s20?
) : i83(
    2,
    completion
), zr0 {
    // Set once the animation call has been started.
    @JvmField
    var started: Boolean = false

    @JvmField
    var lastValue: Any? = null

    /**
     * Each invocation gets a fresh copy whose lastValue holds the first argument, which
     * invokeSuspend later reads as the scope.
     */
    override fun create(value: Any?, completion: s20): s20 {
        val collector = PollingCollector(
            source,
            intervalMillis,
            sink,
            completion
        )
        collector.lastValue = value
        return collector
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as jv2?, p2 as s20) as PollingCollector).invokeSuspend(Unit)
    }

    override fun invokeSuspend(o: Any?): Any? {
        // When the body resumes after suspending, it only passes the result to tv3.K and finishes
        // with Unit.
        if (this.started) {
            tv3.K(o)
        } else {
            tv3.K(o)
            val scope = this.lastValue as jv2
            val target = this.source.h(this.intervalMillis)
            val block = d2(this.sink, this.source, scope, 6)
            // The flag is set before the call so that a resumption takes the first branch.
            this.started = true
            val result = zk2.i(target, null, block, this, 12)
            if (result == i40.COROUTINE_SUSPENDED) {
                return result
            }
        }
        return Unit
    }
}
