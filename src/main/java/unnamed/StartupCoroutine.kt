/*
 * Two suspend lambdas share this class, picked by resultsCollector. Mode 0 reads the model's
 * source state, wraps it in a TimedFlow with 250L, and collects it in a new flow scope started
 * undispatched, using a StartupCollector that gets five MutableValues, a map and a handler. Mode 1
 * seeds a ValueHolder with the session's initial value and collects the session's updates flow
 * with a SessionCollector built from the prefs, flow, Android Context, repository and tracker
 * objects. Both modes run one collection and finish with Unit once it returns.
 */
package unnamed

import android.content.Context

class StartupCoroutine : SuspendLambdaBase, Function2Like {
    /**
     * Set to true just before collection starts, so a resume takes the completion path in either
     * mode.
     */
    var sections: Boolean = false
    /**
     * Fixed by the constructor used: 0 for the StartupModel constructor, 1 for the session
     * constructor. create, invoke and invokeSuspend all branch on it.
     */
    val resultsCollector: Byte
    /**
     * The untyped fields hold different types per mode; sinkList holds the first MutableValue in
     * mode 0 and the SessionState in mode 1, so the casts in create and invokeSuspend must match
     * the mode.
     */
    val sinkList: Any?
    val callback: Any?
    val cls: Any?
    val next: Any?
    val digit: Any?
    val format: Any?
    val list: Any?
    var entityType: Any? = null

    constructor(
        model: StartupModel,
        completion: TaskContinuation?,
        handler: StartupHandler,
        firstValue: MutableValue,
        secondValue: MutableValue,
        thirdValue: MutableValue,
        fourthValue: MutableValue,
        fifthValue: MutableValue,
        map: Map<*, *>,
    ) : super(2, completion) {
        // list gets the handler last, so field order differs from parameter order; create passes
        // list back as the handler argument.
        resultsCollector = 0
        entityType = model
        sinkList = firstValue
        callback = secondValue
        cls = thirdValue
        next = fourthValue
        digit = fifthValue
        format = map
        list = handler
    }

    /**
     * Rebuilds an instance of the same mode from the stored fields, so each invocation gets its
     * own sections flag; only mode 1 keeps the receiver value.
     */
    override fun create(value: Any?, completion: TaskContinuation?): TaskContinuation {
        val resultsCollector = this.resultsCollector
        val list = this.list
        val format = this.format
        val digit = this.digit
        val next = this.next
        val cls = this.cls
        val callback = this.callback
        val sinkList = this.sinkList
        when (resultsCollector.toInt()) {
            0 -> {
                val model = this.entityType as StartupModel
                val firstValue = sinkList as MutableValue
                val secondValue = callback as MutableValue
                val thirdValue = cls as MutableValue
                val fourthValue = next as MutableValue
                val fifthValue = digit as MutableValue
                val map = format as Map<*, *>
                return StartupCoroutine(model, completion, list as StartupHandler, firstValue, secondValue, thirdValue, fourthValue, fifthValue, map)
            }

            else -> {
                val coroutine = StartupCoroutine(
                    sinkList as SessionState,
                    callback as SessionPrefs,
                    cls as SessionFlow,
                    next as Context,
                    digit as SessionRepository,
                    format as TrackerState,
                    list as TrackerEvents,
                    completion)
                coroutine.entityType = value
                return coroutine
            }
        }
    }

    /**
     * Both modes create a fresh instance and run it from the start with Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val resultsCollector = this.resultsCollector
        val unit = UnitValue.INSTANCE
        val scope = p1 as TaskScope
        val completion = p2 as TaskContinuation?
        return when (resultsCollector.toInt()) {
            0 -> (create(scope, completion) as StartupCoroutine).invokeSuspend(unit)
            else -> (create(scope, completion) as StartupCoroutine).invokeSuspend(unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val resultsCollector = this.resultsCollector
        var unit: Any? = UnitValue.INSTANCE
        val list = this.list
        val format = this.format
        val digit = this.digit
        val next = this.next
        val cls = this.cls
        val callback = this.callback
        val sinkList = this.sinkList
        val suspended = SuspendState.COROUTINE_SUSPENDED
        when (resultsCollector.toInt()) {
            0 -> {
                val editorModeEntityState = entityType as StartupModel
                val started = this.sections
                if (started) {
                    if (started) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        unit = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    // The cast requires the model's source to be a StateHolder.
                    val behavior = (editorModeEntityState.source as StateHolder).state
                    val timeoutEffect = TimedFlow(250L, behavior, null)
                    val sideEffect = StartupCollector(
                        sinkList as MutableValue,
                        callback as MutableValue,
                        editorModeEntityState,
                        cls as MutableValue,
                        next as MutableValue,
                        digit as MutableValue,
                        format as Map<*, *>,
                        list as StartupHandler)
                    this.sections = true
                    val block = MultiBlock(timeoutEffect, sideEffect, null, 11.toByte())
                    // The collection runs in a FlowScopeCoroutine built on this continuation and
                    // its context.
                    val scope = FlowScopeCoroutine(this, context)
                    var defaultMutable = true
                    val launched = ScopeLaunch.startUndispatched(scope, defaultMutable, scope, block)
                    // A suspended launch is passed up as the marker; any other outcome becomes
                    // Unit.
                    if ((if (launched !== suspended) unit else launched) === suspended) {
                        unit = suspended
                    }
                }
                return unit
            }

            else -> {
                val started = this.sections
                if (started) {
                    if (started) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        unit = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    val coroutine = entityType as TaskScope
                    // sinkRef starts with the session's initial value and is handed to
                    // SessionCollector as its third argument.
                    val sinkRef = ValueHolder()
                    val extensions = sinkList as SessionState
                    sinkRef.value = extensions.initialValue
                    val extensionList = extensions.updates
                    val graph = SessionCollector(
                        callback as SessionPrefs,
                        extensions,
                        sinkRef,
                        cls as SessionFlow,
                        next as Context,
                        digit as SessionRepository,
                        format as TrackerState,
                        list as TrackerEvents,
                        coroutine,
                        null)
                    this.sections = true
                    // collect returns the marker when it suspends; otherwise collection completed
                    // synchronously and Unit is returned.
                    if (FlowOps.collect(extensionList, graph, this) === suspended) {
                        unit = suspended
                    }
                }
                return unit
            }
        }
    }

    /**
     * Mode 1 constructor: completion comes last here but second in the mode 0 constructor, and the
     * receiver is assigned afterwards by create.
     */
    constructor(
        session: SessionState,
        prefs: SessionPrefs,
        flow: SessionFlow,
        context: Context,
        repository: SessionRepository,
        trackerState: TrackerState,
        trackerEvents: TrackerEvents,
        completion: TaskContinuation?,
    ) : super(2, completion) {
        resultsCollector = 1
        sinkList = session
        callback = prefs
        cls = flow
        next = context
        digit = repository
        format = trackerState
        list = trackerEvents
    }
}
