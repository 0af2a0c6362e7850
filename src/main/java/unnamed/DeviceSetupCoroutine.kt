/*
 * Starts one of three pointer-input tasks on an input scope, chosen by variant: 0 runs a scoped
 * child block, 1 awaits a basic gesture block, and any other value awaits a drag gesture block
 * wired to the control state. invoke clones the block through create on each call and runs the
 * clone, so the started flag belongs to a single run. The first invokeSuspend sets started and
 * calls the task with this block as continuation. A resume after suspension only rethrows a
 * failure and returns unit. The task's own result is never passed on: the call yields either unit
 * or the suspension marker.
 */
package unnamed

// The variant picks which gesture task this block runs on the input scope.
class DeviceSetupCoroutine(
    @JvmField val scope: InputScope,
    @JvmField val state: ControlState,
    continuation: ContinuationRef?,
    @JvmField val variant: Byte
) : SuspendBlock(2, continuation), Invokable2 {
    /**
     * Set before the suspending call, so a later resume takes the other branch instead of starting
     * the task again.
     */
    @JvmField var started: Boolean = false

    /**
     * The first argument is ignored. A copy keeps scope, state and variant, and any variant other
     * than 0 or 1 is stored as 2.
     */
    override fun create(o: Any?, s: ContinuationRef?): ContinuationRef {
        return when (variant.toInt()) {
            0 -> {
                val state = this.state
                DeviceSetupCoroutine(scope, state, s, 0)
            }
            1 -> {
                val state = this.state
                DeviceSetupCoroutine(scope, state, s, 1)
            }
            else -> {
                val state = this.state
                DeviceSetupCoroutine(scope, state, s, 2)
            }
        }
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        val variant = this.variant
        val unit = UnitValue.instance
        // These casts throw ClassCastException if the caller passes other types. All three
        // branches below do the same thing.
        val coroutineScope = o as ScopeRef
        val continuation = o1 as ContinuationRef
        return when (variant.toInt()) {
            0 -> (create(coroutineScope, continuation) as DeviceSetupCoroutine).invokeSuspend(unit)
            1 -> (create(coroutineScope, continuation) as DeviceSetupCoroutine).invokeSuspend(unit)
            else -> (create(coroutineScope, continuation) as DeviceSetupCoroutine).invokeSuspend(unit)
        }
    }

    override fun invokeSuspend(o: Any?): Any? {
        val variant = this.variant
        val state = this.state
        val scope = this.scope
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val unit = UnitValue.instance
        when (variant.toInt()) {
            0 -> {
                val b = started
                if (b) {
                    if (!b) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwIfFailure(o)
                } else {
                    ResultChecks.throwIfFailure(o)
                    started = true
                    // If the child scope suspends, this call returns the marker; any finished
                    // result is replaced by unit.
                    val result = ScopeBuilders.withChildScope(ScopedBlock(scope, state, null, 3), this)
                    if ((if (result !== suspended) unit else result) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            1 -> {
                val b = started
                if (b) {
                    if (!b) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwIfFailure(o)
                } else {
                    ResultChecks.throwIfFailure(o)
                    started = true
                    val result = PointerScopes.awaitGestures(scope, GestureBlock(state, null), this)
                    if ((if (result !== suspended) unit else result) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            else -> {
                val b = started
                if (b) {
                    if (!b) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwIfFailure(o)
                } else {
                    ResultChecks.throwIfFailure(o)
                    started = true
                    // The callback, both actions and the handler all wrap the same control state.
                    // The drag block receives them directly or through adapters.
                    val callback = StateCallback(state, 0)
                    val action = StateAction(state, 0)
                    val secondAction = StateAction(state, 1)
                    val handler = StateHandler(state, 14)
                    val threshold = DragDefaults.threshold
                    val callbackAdapter = CallbackAdapter(callback, 2)
                    val actionAdapter = ActionAdapter(action, 18)
                    val gestureHandler = GestureHandler(25)
                    var result: Any? = PointerScopes.awaitGestures(
                        scope,
                        DragGestureBlock(gestureHandler, callbackAdapter, handler, secondAction, actionAdapter, null),
                        this
                    )
                    // Any result that is not the suspension marker collapses to unit, so only the
                    // marker escapes.
                    if (result !== suspended) {
                        result = unit
                    }
                    if (result !== suspended) {
                        result = unit
                    }
                    if ((if (result !== suspended) unit else result) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
        }
    }
}
