/*
 * Implements a two-argument suspend lambda as a small state machine. invoke builds a fresh copy
 * through create, which carries the argument over, and then runs invokeSuspend on that copy. On
 * the first pass, invokeSuspend wraps the handler and the argument in a HandlerAction and passes
 * it, with the threshold and source, to SettingKeys.withFloatValue.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

internal class ActionSuspendLambda(
    private val threshold: Float,
    private val source: Source,
    private val handler: FloatHolder,
    completion: Continuation<Unit>?
) : SuspendLambda(2, completion), CoroutineFunction {

    /**
     * This is set before the suspending call. A resume after suspension therefore only rethrows a
     * failed result and then finishes with Unit.
     */
    private var started = false
    private var value: Any? = null

    override fun create(value: Any?, completion: Continuation<*>?): Continuation<*> {

        val lambda = ActionSuspendLambda(threshold, source, handler, completion as Continuation<Unit>?)
        lambda.value = value
        return lambda
    }

    override fun invoke(value: Any?, completion: Any?): Any? {
        return (create(value, completion as Continuation<*>?) as ActionSuspendLambda).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {

        if (started) {
            ResultUnwrapper.throwOnFailure(result)
        } else {
            ResultUnwrapper.throwOnFailure(result)
            val current = value as ActionValue
            val block = HandlerAction(handler, current, 18)
            started = true
            val outcome = SettingKeys.withFloatValue(threshold, source, block, this, 4)
            if (outcome === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        return Unit
    }
}
