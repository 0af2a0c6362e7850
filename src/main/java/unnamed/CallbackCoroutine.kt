/*
 * Runs a stored suspending action as a one-shot coroutine block. invoke builds a fresh copy bound
 * to the caller's continuation and starts it, and the started flag decides whether invokeSuspend
 * is a first run or a resume.
 */
package unnamed

// Runs the given suspending action once and hands back its result.
class CallbackCoroutine(
    @JvmField val action: SuspendAction,
    continuation: ContinuationRef?
) : SuspendBlock(1, continuation), Invokable1 {
    @JvmField var started: Boolean = false

    override fun create(s: ContinuationRef?): ContinuationRef {
        return CallbackCoroutine(action, s)
    }

    override fun invoke(o: Any?): Any? {
        return (create(o as ContinuationRef) as CallbackCoroutine).invokeSuspend(UnitValue.instance)
    }

    override fun invokeSuspend(o: Any?): Any? {
        val b = started
        if (b) {
            if (b) {
                ResultChecks.throwIfFailure(o)
                return o
            }
            Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        ResultChecks.throwIfFailure(o)
        started = true
        // The action gets this block as its continuation, so an action that suspends later resumes
        // here with its result.
        val result = action.invoke(this)
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        if (result === suspended) {
            return suspended
        }
        return result
    }
}
