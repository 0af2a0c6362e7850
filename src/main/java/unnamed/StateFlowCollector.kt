/*
 * FlowCollector whose emit behaves in one of five ways, chosen by kind. Kind 0 maps a boolean
 * through a function held in a state. Kind 1 snapshots the tracked location into a reference when
 * the connection becomes Connected. Kind 2 drops values while a predicate holds, and kind 3 loads
 * from a repository on each emission and forwards the result. Kind 4 emits downstream inside a
 * given coroutine context. Kinds 2 and 3 can suspend and keep their progress in a continuation
 * frame with a label; the other kinds return Unit directly or pass on a suspension.
 */
package unnamed

class StateFlowCollector : FlowCollector {
    val kind: Byte
    val target: Any?
    val secondary: Any?
    val transform: Any?

    constructor(downstream: FlowCollector, context: CoroutineContext) {
        // This constructor always selects the context-switching branch, precomputing the thread
        // context elements and wrapping downstream in a FlowSink.
        kind = 4
        target = context
        secondary = ThreadContextHelper.threadContextElements(context)
        transform = FlowSink(downstream, null, 15.toByte())
    }

    constructor(target: Any?, secondary: Any?, transform: Any?, kind: Byte) {
        this.kind = kind
        this.target = target
        this.secondary = secondary
        this.transform = transform
    }

    override fun emit(value: Any?, continuation: Continuation?): Any? {
        var pending = value
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        val done = Unit
        when (kind) {
            0.toByte() -> {
                // A true value sets the holder to the stored function applied to the source's
                // current value and its state; false stores false without calling the function.
                val flag = value as Boolean
                val holder = secondary as ValueSource
                (target as BooleanStateHolder).setValue(
                    if (flag) ((transform as MutableValueState).getValue() as Function2)
                        .invoke(holder.current(), holder.state.getValue()) as Boolean
                    else false
                )
                return done
            }
            1.toByte() -> {
                // Any other state leaves both references unchanged; on Connected, target gets the
                // tracker's value and transform is cleared.
                if (value as ConnectionState? === ConnectionState.Connected) {
                    (target as ObjectRef).element = (secondary as AppCoordinator).locationProvider.tracker.current.getValue()
                    (transform as ObjectRef).element = null
                }
                return done
            }
            2.toByte() -> {
                // Skips values while the predicate holds, then forwards everything
                val downstream = secondary as FlowCollector
                val matched = target as BooleanRef
                val frame: DropWhileContinuation =
                    if (continuation is DropWhileContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
                        continuation.label -= Int.MIN_VALUE
                        continuation
                    } else {
                        DropWhileContinuation(this, continuation)
                    }
                var result = frame.result
                when (frame.label) {
                    0 -> {
                        CoroutineUtils.throwOnFailure(result)
                        // Once a value has failed the predicate, every later value goes straight
                        // downstream without calling the predicate.
                        if (matched.element) {
                            frame.savedValue = null
                            frame.label = 1
                            if (downstream.emit(value, frame) === suspended) {
                                return suspended
                            }
                            return done
                        }
                        val predicate = transform as Function2
                        // The value is kept on the frame so that label 2 can still forward it if
                        // the predicate suspends.
                        frame.savedValue = value
                        frame.label = 2
                        result = predicate.invoke(value, frame)
                        if (result === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        CoroutineUtils.throwOnFailure(result)
                        return done
                    }
                    2 -> {
                        pending = frame.savedValue
                        CoroutineUtils.throwOnFailure(result)
                    }
                    3 -> {
                        CoroutineUtils.throwOnFailure(result)
                        return done
                    }
                    else -> {
                        ErrorUtils.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                // Example: with the predicate x < 3 on 1, 2, 5, 1, the collector drops 1 and 2,
                // emits 5 and sets matched, then emits the final 1 unchecked.
                if (!(result as Boolean)) {
                    matched.element = true
                    frame.savedValue = null
                    frame.label = 3
                    if (downstream.emit(pending, frame) === suspended) {
                        return suspended
                    }
                }
                return done
            }
            3.toByte() -> {
                val frame: SetEmitContinuation =
                    if (continuation is SetEmitContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
                        continuation.label -= Int.MIN_VALUE
                        continuation
                    } else {
                        SetEmitContinuation(this, continuation)
                    }
                var result = frame.result
                val collector: FlowCollector
                when (frame.label) {
                    0 -> {
                        CoroutineUtils.throwOnFailure(result)
                        collector = target as FlowCollector
                        val set = value as Set<*>?
                        val repository = secondary as Repository
                        val selector = transform as Selector
                        // The collector is saved because locals are lost if the load suspends;
                        // label 1 restores it.
                        frame.collector = collector
                        frame.label = 1
                        result = ScopeLauncher.load(repository, true, selector, frame)
                        if (result === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        collector = frame.collector
                        CoroutineUtils.throwOnFailure(result)
                    }
                    2 -> {
                        CoroutineUtils.throwOnFailure(result)
                        return done
                    }
                    else -> {
                        ErrorUtils.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                frame.collector = null
                frame.label = 2
                // The value from load is what goes downstream, and label 2 only finishes once that
                // emit resumes.
                if (collector.emit(result, frame) === suspended) {
                    return suspended
                }
                return done
            }
            else -> {
                val result = CoroutineUtils.withContextUndispatched(
                    target as CoroutineContext, value, secondary, transform as FlowSink, continuation
                )
                // Any non-suspended result is replaced with Unit.
                return if (result === suspended) result else done
            }
        }
    }
}
