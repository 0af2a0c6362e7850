/*
 * Runs a two-argument suspend lambda that has two bodies, chosen by kind. Kind 0 creates a fresh
 * AtomicReference and runs a CollectBlock in a new scope. When that block finishes, it cancels any
 * JobHandle left in the reference. Kind 1 asks a FlowProvider for the flow matching an UpdateKey
 * and collects it into a ForwardingCollector that feeds the sink. For both kinds, invoke calls
 * create to build a fresh instance from the captured fields and then drives invokeSuspend once
 * with Unit.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference

class FlowCollector2 : SuspendLambdaBase, ResultPair2Placeholder {

    /**
     * Set just before the single suspending call, so that a resume skips setup and goes straight
     * to the tail of the body.
     */
    @JvmField
    var active: Boolean = false

    @JvmField
    val kind: Byte

    /**
     * For kind 0 this first holds the argument given to create, which is read as the scope, and is
     * then replaced by the reference; for kind 1 it holds the provider.
     */
    @JvmField
    var commandResponseCold: Any? = null

    @JvmField
    val intermediateStates: Any?

    @JvmField
    val terminalState: Any?

    constructor(
        provider: FlowProvider,
        key: UpdateKey,
        sink: UpdateSink,
        completion: SuspendContinuation?
    ) : super(2, completion) {
        kind = 1
        commandResponseCold = provider
        intermediateStates = key
        terminalState = sink
    }

    constructor(
        block: ResultPair2Placeholder,
        source: ValueSource,
        completion: SuspendContinuation?
    ) : super(2, completion) {
        kind = 0
        intermediateStates = block
        terminalState = source
    }

    override fun create(value: Any?, completion: SuspendContinuation): SuspendContinuation =
        when (kind) {
            // Kind 0 carries the call argument through commandResponseCold, so each invoke gets
            // its own scope.
            0.toByte() -> {
                val collector = FlowCollector2(
                    intermediateStates as ResultPair2Placeholder,
                    terminalState as ValueSource,
                    completion
                )
                collector.commandResponseCold = value
                collector
            }
            else -> FlowCollector2(
                commandResponseCold as FlowProvider,
                intermediateStates as UpdateKey,
                terminalState as UpdateSink,
                completion
            )
        }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as SuspendContinuation) as FlowCollector2).invokeSuspend(UnitValue.INSTANCE)

    override fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            0.toByte() -> {
                val ref: AtomicReference<*>
                var outcome = result
                // On resume, the reference saved before suspending is reused, and result already
                // carries the block's outcome.
                if (active) {
                    ref = commandResponseCold as AtomicReference<*>
                    ResultSupport.throwOnFailure(result)
                } else {
                    ResultSupport.throwOnFailure(result)
                    val scope = commandResponseCold as ScopeHandle
                    ref = AtomicReference<Any?>(null)
                    val block = CollectBlock(
                        intermediateStates as ResultPair2Placeholder,
                        terminalState as ValueSource,
                        scope,
                        ref,
                        null,
                        7
                    )
                    // Stored before runScoped so that a resumed call can still reach the reference
                    // and cancel the job.
                    commandResponseCold = ref
                    active = true
                    outcome = Scopes.runScoped(block, this)
                    if (outcome === SuspendMarker.COROUTINE_SUSPENDED) {
                        return SuspendMarker.COROUTINE_SUSPENDED
                    }
                }
                // Cancel the job left in the reference once the block has finished.
                (ref.get() as JobHandle?)?.cancel(null)
                return outcome
            }
            else -> {
                val key = intermediateStates as UpdateKey
                if (active) {
                    ResultSupport.throwOnFailure(result)
                } else {
                    ResultSupport.throwOnFailure(result)
                    // The flow is looked up only on the first pass, never again on resume.
                    val flow = (commandResponseCold as FlowProvider).flowFor(key)
                    val collector = ForwardingCollector(terminalState as UpdateSink, key, 13)
                    active = true
                    if (flow.collect(collector, this) === SuspendMarker.COROUTINE_SUSPENDED) {
                        return SuspendMarker.COROUTINE_SUSPENDED
                    }
                }
                // Kind 1 ignores whatever collect returns and always completes with Unit.
                return UnitValue.INSTANCE
            }
        }
    }
}
