/*
 * A two-argument suspend lambda whose body is picked by kind. Kinds 0, 1 and 5 return the boolean
 * argument, and kind 2 returns its negation. Kinds 3, 4 and 6 ignore the argument and make one
 * suspending call, using flag as the resume label. invoke never runs the receiver itself: it
 * builds a fresh instance through create and starts that one with Unit.
 */
package unnamed

public class BooleanContinuation(
    arity: Int,
    defaultImpl: Continuation2?,
    public val kind: Byte
) : SuspendLambdaBase(arity, defaultImpl), SuspendFunction2 {
    // Holds the boolean argument, or the coroutine label for kinds 3, 4 and 6
    public var flag: Boolean = false

    /**
     * Each new instance takes the caller's continuation as its completion. Any kind outside 0 to 5
     * becomes 6, so a receiver of kind 9 yields a kind-6 instance.
     */
    override fun create(value: Any?, completion: Continuation2): Continuation2 {
        when (kind.toInt()) {
            0, 1, 2, 5 -> {
                val continuation = BooleanContinuation(2, completion, kind)
                // The argument must be a Boolean, or the cast throws ClassCastException.
                continuation.flag = value as Boolean
                return continuation
            }
            // flag is left false here so that the first invokeSuspend takes the start path, not
            // the finished one.
            3, 4 -> return BooleanContinuation(2, completion, kind)
            else -> return BooleanContinuation(2, completion, 6)
        }
    }

    override fun invoke(value: Any?, completion: Any?): Any? {
        // Because a fresh instance runs, the receiver's own flag is never changed by invoke.
        return (create(value, completion as Continuation2) as BooleanContinuation).invokeSuspend(UnitValue.instance)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val unit = UnitValue.instance
        val suspended = CoroutineSignal.COROUTINE_SUSPENDED
        when (kind.toInt()) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                return flag
            }

            1 -> {
                ResultChecks.throwOnFailure(result)
                return flag
            }

            2 -> {
                ResultChecks.throwOnFailure(result)
                // For example, an argument of true returns false.
                return !flag
            }

            3 -> {
                // A true flag means the tracker call already ran and this is the resume. A failed
                // result is rethrown; otherwise the lambda finishes with Unit.
                if (flag) {
                    ResultChecks.throwOnFailure(result)
                    return unit
                }
                ResultChecks.throwOnFailure(result)
                val tracker = FrameStatsTracker.instance
                // flag is set before the call so that a resume through this continuation lands in
                // the finished branch. This path always reports suspension, so completion comes
                // only when the continuation is resumed.
                flag = true
                tracker.monitorFrameRate(this)
                return suspended
            }

            4 -> {
                if (flag) {
                    ResultChecks.throwOnFailure(result)
                    return unit
                }
                ResultChecks.throwOnFailure(result)
                val tracker = FrameStatsTracker.instance
                flag = true
                tracker.flushCounters(this)
                return suspended
            }

            5 -> {
                ResultChecks.throwOnFailure(result)
                return flag
            }

            else -> {
                if (flag) {
                    ResultChecks.throwOnFailure(result)
                    return unit
                }
                ResultChecks.throwOnFailure(result)
                flag = true
                // Unlike kinds 3 and 4, this kind checks the call's result: if it did not suspend,
                // Unit is returned at once.
                if (EmptyArray.pause(this) === suspended) {
                    return suspended
                }
                return unit
            }
        }
    }
}
