/*
 * Wraps one call to WidgetCoroutines.runConnectFlow as a two-argument suspend lambda whose
 * receiver is a WidgetHost. invoke builds a fresh copy through create, which stores the receiver,
 * and then runs invokeSuspend on that copy. The first run sets started and passes the host, the
 * captured scope, state, target and both callbacks, plus itself as continuation, to
 * runConnectFlow. A later resume only rethrows a failed result and finishes with Unit.
 */
package unnamed

class ConnectFlowCoroutine(
    val sourceCoroutine: TaskScope,
    val targetState: ConnectState,
    val targetCoroutine: Function1Like,
    val onFailure: Function3Like,
    val onSuccess: Function1Like,
    completion: TaskContinuation?,
) :
    SuspendLambdaWithReceiverBase(2, completion), Function2Like {
    /**
     * Becomes true once runConnectFlow has been called, so a resume takes the completion path
     * instead of starting the flow again.
     */
    var started: Boolean = false
    var receiver: Any? = null

    override fun create(value: Any?, completion: TaskContinuation?): TaskContinuation {
        val onFailure = this.onFailure
        val onSuccess = this.onSuccess
        // A new instance per invocation keeps the receiver and started flag out of this shared
        // template.
        val coroutine = ConnectFlowCoroutine(sourceCoroutine, targetState, targetCoroutine, onFailure, onSuccess, completion)
        coroutine.receiver = value
        return coroutine
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as WidgetHost, p2 as TaskContinuation?) as ConnectFlowCoroutine).invokeSuspend(UnitValue.INSTANCE)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val started = this.started
        if (started) {
            if (!started) {
                StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultChecks.throwOnFailure(result)
        } else {
            ResultChecks.throwOnFailure(result)
            val widgetHost = receiver as WidgetHost
            this.started = true
            val outcome = WidgetCoroutines.runConnectFlow(
                widgetHost,
                sourceCoroutine,
                targetState,
                targetCoroutine,
                onFailure,
                onSuccess,
                this)
            // When runConnectFlow suspends, the suspension marker is passed up unchanged;
            // otherwise the flow finished synchronously and Unit is returned.
            val suspended = SuspendState.COROUTINE_SUSPENDED
            if (outcome === suspended) {
                return suspended
            }
        }
        return UnitValue.INSTANCE
    }
}
