/*
 * Coroutine context element under JobKey.KEY that keeps at most one pending call per holder.
 * replaceAndRun registers a cancellable continuation, swaps it into holder, cancels whichever one
 * was there before, and then hands block to the SwitchState. The caller stays suspended until that
 * continuation is resumed or cancelled. The remaining members forward to ContextDefaults, and fold
 * applies the operation to this element once.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference

class SingleFlightSwitch(
    val holder: AtomicReference<Any?>,
    val entityType: SwitchState,
) :
    ContextElement {
    override fun getKey(): ContextKey {
        return JobKey.KEY
    }

    fun replaceAndRun(block: Function2Like, continuation: ContinuationFrame) {
        val frame: ReplaceFrame
        // A ReplaceFrame with the top bit of label set is a resumed frame; clearing the bit reuses
        // it, otherwise a fresh frame wraps the caller's continuation.
        if (continuation is ReplaceFrame && (continuation.label and Int.MIN_VALUE) != 0) {
            continuation.label = continuation.label - Int.MIN_VALUE
            frame = continuation
        } else {
            frame = ReplaceFrame(this, continuation)
        }
        val result = frame.result
        val label = frame.label
        if (label != 0) {
            if (label != 1) {
                StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                return
            }
            ResultChecks.throwOnFailure(result)
        } else {
            ResultChecks.throwOnFailure(result)
            frame.label = 1
            val emitter = CancellableTask(1, ContinuationUtils.intercepted(frame))
            emitter.initCancellability()
            val state = this.entityType
            // Registered before the swap, so the state is notified through SwitchHandler if this
            // call is cancelled.
            emitter.invokeOnCancellation(SwitchHandler(state, 1.toByte()))
            // The previously pending call is cancelled before the new block starts
            val existing = holder.getAndSet(emitter) as CancellableHandle?
            existing?.cancel(null)
            state.start(block)
            // Only the suspended outcome returns here; any other outcome reaches
            // Coroutines.unreachable.
            if (emitter.getResult() === SuspendState.COROUTINE_SUSPENDED) {
                return
            }
        }
        Coroutines.unreachable()
    }

    override fun get(key: ContextKey): ContextElement? {
        return ContextDefaults.getElement(this, key)
    }

    override fun fold(initial: Any?, operation: Function2Like): Any? {
        return operation.invoke(initial, this)
    }

    override fun minusKey(key: ContextKey): TaskContext {
        return ContextDefaults.minusElement(this, key)
    }

    override fun plus(context: TaskContext): TaskContext {
        return ContextDefaults.plusContext(this, context)
    }

}
