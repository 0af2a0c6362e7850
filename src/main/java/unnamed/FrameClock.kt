/*
 * Frame clock with three strategies picked by the constructor, each suspending the caller until
 * onFrame can run for a frame. Kind 0 registers on an Android Choreographer and shares the
 * dispatcher's callback list when both use the same choreographer. Kind 1 hands a request holding
 * the continuation and onFrame to a scheduler together with an action. Kind 2 first waits on a
 * latch and then delegates to a wrapped FrameSource. Kinds 0 and 1 suspend through a
 * CancellableContinuationImpl with a cancellation handler, while kind 2 runs as a hand-written
 * state machine. The coroutine-context methods behave the same for every kind.
 */
package unnamed

import android.view.Choreographer

class FrameClock : FrameSource {
    val kind: Byte
    val source: Any?
    val state: Any?

    constructor(choreographer: Choreographer, dispatcher: AndroidUiDispatcher) { kind = 0; source = choreographer; state = dispatcher }
    constructor(action: Action) { kind = 1; source = action; state = ValueFlowCoroutine(0.toByte()) }
    constructor(clock: FrameSource) { kind = 2; source = clock; state = LockedBuffer() }

    override fun withFrameNanos(onFrame: Function1Like, continuation: Continuation): Any? {
        when (kind) {
            0.toByte() -> {
                val dispatcher = state as AndroidUiDispatcher
                val pending = CancellableContinuationImpl(1, ScopeLauncher.intercepted(continuation))
                pending.initCancellability()
                val callback = FrameCallbackNode(pending, this, onFrame)
                // With the dispatcher's own choreographer, the callback joins its shared list so
                // that one posted frame callback serves every waiter; otherwise it is posted
                // directly.
                if (dispatcher.choreographer == source as Choreographer) {
                    synchronized(dispatcher.lock) {
                        dispatcher.frameCallbacks.add(callback)
                        // frameScheduled is checked and set inside the lock, so concurrent
                        // requests post the dispatcher's callback only once until the flag is
                        // cleared.
                        if (!dispatcher.frameScheduled) {
                            dispatcher.frameScheduled = true
                            dispatcher.choreographer.postFrameCallback(dispatcher.frameCallback)
                        }
                    }
                    pending.invokeOnCancellation(CancelCallback(dispatcher, callback, 1.toByte()))
                } else {
                    (source as Choreographer).postFrameCallback(callback)
                    pending.invokeOnCancellation(CancelCallback(this, callback, 2.toByte()))
                }
                // getResult yields COROUTINE_SUSPENDED until pending is resumed, or the value if
                // it already was.
                return pending.getResult()
            }
            1.toByte() -> {
                val pending = CancellableContinuationImpl(1, ScopeLauncher.intercepted(continuation))
                pending.initCancellability()
                val scheduler = state as ValueFlowCoroutine
                val request = ARecord()
                request.continuation = pending
                request.onFrame = onFrame
                // The registration returned by the scheduler is handed to the cancellation
                // handler.
                val registration = scheduler.schedule(request, source as Action)
                pending.invokeOnCancellation(DisposeCallback(registration, 2.toByte()))
                return pending.getResult()
            }
            else -> {
                val frame: FrameClockContinuation =
                    if (continuation is FrameClockContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
                        continuation.label -= Int.MIN_VALUE
                        continuation
                    } else {
                        FrameClockContinuation(this, continuation)
                    }
                var result = frame.result
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                var callback = onFrame
                when (frame.label) {
                    0 -> {
                        CoroutineUtils.throwOnFailure(result)
                        // Wait until the latch is open before asking the wrapped clock for a frame
                        val latch = state as LockedBuffer
                        // Locals do not survive suspension, so onFrame is saved on the frame and
                        // label 1 picks it up on resume.
                        frame.savedOnFrame = callback
                        frame.label = 1
                        val isOpen = synchronized(latch.lock) { latch.open }
                        var awaitResult: Any?
                        if (isOpen) {
                            awaitResult = Unit
                        } else {
                            val waiter = CancellableContinuationImpl(1, ScopeLauncher.intercepted(frame))
                            waiter.initCancellability()
                            // The waiter is queued under the latch lock, the same lock that guards
                            // open and values.
                            synchronized(latch.lock) { (latch.values as ArrayList<Any?>).add(waiter) }
                            waiter.invokeOnCancellation(CancelCallback(latch, waiter, 7.toByte()))
                            awaitResult = waiter.getResult()
                            // Any non-suspended result from the waiter counts as an open latch,
                            // and the code falls through to the wrapped clock.
                            if (awaitResult !== suspended) {
                                awaitResult = Unit
                            }
                        }
                        if (awaitResult === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        callback = frame.savedOnFrame
                        CoroutineUtils.throwOnFailure(result)
                    }
                    2 -> {
                        CoroutineUtils.throwOnFailure(result)
                        return result
                    }
                    else -> {
                        ErrorUtils.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                val clock = source as FrameSource
                // Label 2 is set before delegating, so a resume after the wrapped clock suspends
                // only rethrows a failure and returns its result; savedOnFrame is cleared because
                // nothing reads it after this point.
                frame.savedOnFrame = null
                frame.label = 2
                result = clock.withFrameNanos(callback, frame)
                return result
            }
        }
    }

    /**
     * All kinds fold and look up keys the same way, as a single context element.
     */
    override fun fold(initial: Any?, operation: Function2): Any? =
        when (kind) {
            0.toByte() -> operation.invoke(initial, this)
            1.toByte() -> operation.invoke(initial, this)
            else -> operation.invoke(initial, this)
        }

    override fun get(key: CoroutineContextKey): CoroutineContextElement? =
        when (kind) {
            0.toByte() -> ContextElementDefaults.get(this, key)
            1.toByte() -> ContextElementDefaults.get(this, key)
            else -> ContextElementDefaults.get(this, key)
        }

    override fun minusKey(key: CoroutineContextKey): CoroutineContext =
        when (kind) {
            0.toByte() -> ContextElementDefaults.minusKey(this, key)
            1.toByte() -> ContextElementDefaults.minusKey(this, key)
            else -> ContextElementDefaults.minusKey(this, key)
        }

    override fun plus(context: CoroutineContext): CoroutineContext =
        when (kind) {
            0.toByte() -> ContextElementDefaults.plus(this, context)
            1.toByte() -> ContextElementDefaults.plus(this, context)
            else -> ContextElementDefaults.plus(this, context)
        }
}
