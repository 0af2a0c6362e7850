/*
 * Subscribes a PttDispatcher to one of the owner's event flows. Kind 0 collects primaryEvents and
 * any other kind collects secondaryEvents, each through an EventCollector tagged with the same
 * number. create rebuilds the lambda from the captured owner and handler, and started records that
 * collection has begun, so a resume only checks the result.
 */
package unnamed

class SharedFlowAwaiter(
    @JvmField val owner: ReflectorClient,
    @JvmField val handler: PttDispatcher,
    completion: SuspendContinuation?,
    @JvmField val kind: Byte
) : SuspendLambdaBase(2, completion), ResultPair2Placeholder {

    @JvmField
    var started: Boolean = false

    override fun create(value: Any?, completion: SuspendContinuation): SuspendContinuation =
        when (kind) {
            // Any kind other than 0 is rebuilt as kind 1.
            0.toByte() -> SharedFlowAwaiter(owner, handler, completion, 0)
            else -> SharedFlowAwaiter(owner, handler, completion, 1)
        }

    // The collected flow never completes, so the suspended marker is always handed back.
    override fun invoke(p1: Any?, p2: Any?): Any? {
        (create(p1, p2 as SuspendContinuation) as SharedFlowAwaiter).invokeSuspend(UnitValue.INSTANCE)
        return SuspendMarker.COROUTINE_SUSPENDED
    }

    override fun invokeSuspend(result: Any?): Any? {
        if (started) {
            ResultSupport.throwOnFailure(result)
        } else {
            ResultSupport.throwOnFailure(result)
            val outcome = when (kind) {
                0.toByte() -> {
                    val events = owner.primaryEvents
                    val collector = EventCollector(handler, null, 0)
                    started = true
                    FlowSupport.collect(events, collector, this)
                }
                else -> {
                    val events = owner.secondaryEvents
                    val collector = EventCollector(handler, null, 1)
                    started = true
                    FlowSupport.collect(events, collector, this)
                }
            }
            // If collect returns without suspending, control falls through to the failure below.
            if (outcome === SuspendMarker.COROUTINE_SUSPENDED) {
                return SuspendMarker.COROUTINE_SUSPENDED
            }
        }
        // Reached after a resume or an immediate return alike, because the flow finishing at all
        // is treated as an illegal state.
        Failures.illegalState("SharedFlow never completes, this call should never return.")
        return null
    }
}
