/*
 * Runs a guarded call as a coroutine state machine whose resume label is kept in state. Label 0
 * applies the block to the scope's snapshot without suspending. Labels 1 to 4 may first wait on
 * the owner's monitor, then run the block through scope.runWith. Unless returnEarly is set, they
 * then call scope.finish and signal the monitor when finish yields false.
 */
package unnamed

class GuardedInvokeCoroutine(
    completion: Continuation2?,
    @JvmField val block: FunctionLikeBlock,
    @JvmField val retrySource: SessionOwner,
    @JvmField val returnEarly: Boolean
) : SuspendLambdaBase(2, completion), CoroutineFunction {
    @JvmField
    var token: SessionToken? = null
    @JvmField
    var state: Byte = 0
    @JvmField
    var result: Any? = null

    override fun create(receiver: Any?, completion: Continuation2?): Continuation2? {
        val owner = this.retrySource
        return GuardedInvokeCoroutine(completion, this.block, owner, this.returnEarly).also { it.result = receiver }
    }

    override fun invoke(receiver: Any?, completion: Any?): Any? =
        (create(receiver as ScopeLauncherScope?, completion as Continuation2?) as GuardedInvokeCoroutine).invokeSuspend(UnitValue.INSTANCE)

    override fun invokeSuspend(input: Any?): Any? {
        val state = this.state
        val block = this.block
        if (state.toInt() == 0) {
            ResultKt.throwOnFailure(input)
            val scope = this.result as ScopeLauncherScope
            // Label 0 never suspends: it returns the block's value on the scope's snapshot
            // directly.
            return block.invoke((scope as WidgetState).snapshot())
        }
        val owner = this.retrySource
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        var current: Any? = input
        val value: Any?
        when (state.toInt()) {
            1, 2, 3 -> {
                val scope: ScopeLauncherScope
                if (state.toInt() != 3) {
                    val token = this.token
                    scope = this.result as ScopeLauncherScope
                    ResultKt.throwOnFailure(current)
                    // a false result first waits on the owner's monitor
                    if (state.toInt() == 1 && !(current as Boolean)) {
                        val monitor = owner.monitor()
                        this.result = scope
                        this.token = token
                        this.state = 2
                        // Label 2 records that the wait happened, so a resume there goes straight
                        // to runWith with the saved token.
                        if (monitor.await(this) == suspended) return suspended
                    }
                    val helper = GuardedInvokeHelper(null, block, 1)
                    this.result = scope
                    this.token = null
                    this.state = 3
                    current = scope.runWith(token, helper, this)
                    if (current == suspended) return suspended
                } else {
                    scope = this.result as ScopeLauncherScope
                    ResultKt.throwOnFailure(current)
                }
                // With returnEarly the runWith result is returned as is, skipping both finish and
                // the monitor signal.
                if (returnEarly) return current
                this.result = current
                this.state = 4
                // Label 4 and the saved value are stored first, so a suspended finish resumes into
                // the branch that reads the value back from result.
                val finished = scope.finish(this)
                if (finished == suspended) return suspended
                value = current
                current = finished
            }
            4 -> {
                value = this.result
                ResultKt.throwOnFailure(current)
            }
            else -> {
                Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // Here current is finish's Boolean outcome; for example, if runWith yielded X and finish
        // returned false, the sink is signalled and X is still returned.
        if (!(current as Boolean)) {
            val monitor = owner.monitor()
            monitor.sink.signal(monitor.key, monitor.value)
        }
        return value
    }
}
