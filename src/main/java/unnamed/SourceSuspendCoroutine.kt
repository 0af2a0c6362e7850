/*
 * A two-argument suspend lambda that, on first run, passes itself as the continuation to
 * `source.assignSlot`. It returns COROUTINE_SUSPENDED if that call suspends, and Unit otherwise.
 * On resumption it only rethrows a failed result. The lambda argument and `variant` play no part
 * in `invokeSuspend`.
 */
package unnamed

class SourceSuspendCoroutine(
    @JvmField val source: SlotAssignSource,
    continuation: CoroutineContinuation,
    @JvmField val variant: Byte,
) : SuspendLambdaBase(2, continuation), CoroutineFunction {
    @JvmField var started = false

    override fun create(value: Any?, completion: CoroutineContinuation): CoroutineContinuation {
        // Every nonzero variant, negative ones included, is copied as 1.
        val copyVariant: Byte = if (variant.toInt() == 0) 0 else 1
        return SourceSuspendCoroutine(source, completion, copyVariant)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as CoroutineContinuation) as SourceSuspendCoroutine).invokeSuspend(UnitValue.INSTANCE)

    override fun invokeSuspend(result: Any?): Any? {
        var outcome: Any? = UnitValue.INSTANCE
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        val b = started
        if (b) {
            if (b) {
                ResultChecks.throwOnFailure(result)
            } else {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                outcome = null
            }
        } else {
            ResultChecks.throwOnFailure(result)
            // `started` is set before the call, so a resumption after suspension takes the first
            // branch. A non-suspending result from `assignSlot` is discarded in favour of Unit.
            started = true
            if (source.assignSlot(this) == suspended) {
                outcome = suspended
            }
        }
        return outcome
    }
}
