/*
 * A two-argument suspend lambda holding four state machines, chosen by `variant`. The shared
 * fields `holder`, `second` and `first` change type with the variant, and the secondary
 * constructors fix that layout. `state` records where to resume: 0 is a fresh run, each branch
 * sets it just before a call that may suspend, and any value the branch does not expect fails with
 * an illegal-state error. Variant 0 awaits a signal, then emits a new TimestampHolder and a
 * CompletedHolder wrapping it. Variant 1 waits out the gap between two nanosecond values, then
 * posts a time to a SyncedClock. Variant 2 runs an optional offset job, then applies a target
 * state. Variant 3 replaces the TimestampHolder held in a MutableValueState, emitting the old and
 * new holders to an optional job.
 */
package unnamed

class ValueFlowCoroutine private constructor(
    @JvmField val variant: Byte,
    @JvmField var holder: Any?,
    @JvmField val second: Any?,
    @JvmField val durationMillis: Long,
    @JvmField val first: Any?,
    continuation: CoroutineContinuation,
) : SuspendLambdaBase(2, continuation), CoroutineFunction {
    /**
     * Locals do not survive suspension, so this byte and `holder` carry everything the next
     * resumption needs.
     */
    @JvmField var state: Byte = 0

    /**
     * This is the variant 1 layout: minNanos goes into `holder`, maxNanos into `second` and the
     * clock into `first`.
     */
    constructor(
        minNanos: LongRef,
        maxNanos: LongRef,
        clock: SyncedClock,
        durationMillis: Long,
        continuation: CoroutineContinuation,
    ) : this(1, minNanos, maxNanos, durationMillis, clock, continuation)

    /**
     * This is the variant 2 layout: owner goes into `holder`, applier into `second` and target
     * into `first`.
     */
    constructor(
        owner: ValueHolderLong,
        durationMillis: Long,
        applier: StateApplier,
        target: TargetState,
        continuation: CoroutineContinuation,
    ) : this(2, owner, applier, durationMillis, target, continuation)

    /**
     * Variants 0 and 3 use this layout, with source in `second` and job in `first`. `holder`
     * starts null and later keeps a value across a suspension.
     */
    constructor(
        source: Any?,
        durationMillis: Long,
        job: DelayedTask?,
        continuation: CoroutineContinuation,
        variant: Byte,
    ) : this(variant, null, source, durationMillis, job, continuation)

    /**
     * Copies keep the variant for 0 to 2, and every other variant becomes 3. For variants 0 and 3
     * the copy gets a null `holder`, while variants 1 and 2 copy `holder` as it currently stands.
     */
    override fun create(value: Any?, completion: CoroutineContinuation): CoroutineContinuation =
        when (variant.toInt()) {
            0 -> {
                val signal = second as PendingSignal?
                val job = first as DelayedTask?
                ValueFlowCoroutine(signal, durationMillis, job, completion, 0)
            }
            1 -> ValueFlowCoroutine(holder as LongRef, second as LongRef, first as SyncedClock, durationMillis, completion)
            2 -> {
                val owner = holder as ValueHolderLong
                val applier = second as StateApplier
                val target = first as TargetState
                ValueFlowCoroutine(owner, durationMillis, applier, target, completion)
            }
            else -> {
                val w = second as MutableValueState?
                val job = first as DelayedTask?
                ValueFlowCoroutine(w, durationMillis, job, completion, 3)
            }
        }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as CoroutineContinuation) as ValueFlowCoroutine).invokeSuspend(UnitValue.INSTANCE)

    override fun invokeSuspend(result: Any?): Any? {
        when (variant.toInt()) {
            0 -> {
                val job = first as DelayedTask
                val suspended = CoroutineState.COROUTINE_SUSPENDED
                val current = state.toInt()
                val released: CompletedHolder
                // State 2 means the first emit has returned. The CompletedHolder is recovered from
                // `holder`, and the code goes on to the second emit.
                if (current == 2) {
                    released = holder as CompletedHolder
                    ResultChecks.throwOnFailure(result)
                } else {
                    if (current == 0) {
                        ResultChecks.throwOnFailure(result)
                        val signal = second as PendingSignal
                        state = 1
                        // State 1 is set before awaiting, so a resumption falls through to the
                        // code that creates and emits the holders.
                        if (signal.await(this) == suspended) return suspended
                    } else if (current == 1) {
                        ResultChecks.throwOnFailure(result)
                    } else if (current == 3) {
                        ResultChecks.throwOnFailure(result)
                        return UnitValue.INSTANCE
                    } else {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    val freshHolder = TimestampHolder(durationMillis)
                    released = CompletedHolder(freshHolder)
                    // The wrapper is parked in `holder` across the first emit, which sends the
                    // bare TimestampHolder. The wrapper is emitted second.
                    holder = released
                    state = 2
                    if (job.emit(freshHolder, this) == suspended) return suspended
                }
                // `holder` is cleared before the final emit. State 3 is terminal: resuming from it
                // returns Unit.
                holder = null
                state = 3
                if (job.emit(released, this) == suspended) return suspended
                return UnitValue.INSTANCE
            }
            1 -> {
                val r = first as SyncedClock
                val suspended = CoroutineState.COROUTINE_SUSPENDED
                val current = state.toInt()
                // After an explicit delay the clock is read again; otherwise the stored time is used
                val waited: Boolean
                if (current == 0) {
                    ResultChecks.throwOnFailure(result)
                    val minNanos = (holder as LongRef).value
                    val maxNanos = (second as LongRef).value
                    // For example, min 2_000_000 and max 7_500_000 give a gap of 5_500_000 ns,
                    // which becomes a delay of 5 ms because the integer division drops the
                    // remainder. When min is not below max, the code only yields.
                    if (minNanos < maxNanos) {
                        val delayMillis = (maxNanos - minNanos) / 1_000_000L
                        state = 2
                        if (AppUtils.delay(delayMillis, this) == suspended) return suspended
                        waited = true
                    } else {
                        state = 1
                        if (Scheduling.yieldNow(this) == suspended) return suspended
                        waited = false
                    }
                } else if (current == 1) {
                    ResultChecks.throwOnFailure(result)
                    waited = false
                } else if (current == 2) {
                    ResultChecks.throwOnFailure(result)
                    waited = true
                } else {
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                if (waited) {
                    val longValue = (r.timeSource.read() as Number).toLong()
                    (r.dispatcher.queue as TaskQueue).enqueue(LongTask(longValue, 4))
                    // The task is queued outside the lock, while `lastTime` is written under
                    // `r.lock`. Readers holding the lock can therefore see the new time only after
                    // it has been queued.
                    synchronized(r.lock) {
                        r.lastTime = longValue
                    }
                } else {
                    val c = durationMillis
                    (r.dispatcher.queue as TaskQueue).enqueue(LongTask(c, 4))
                    synchronized(r.lock) {
                        r.lastTime = c
                    }
                }
                return UnitValue.INSTANCE
            }
            2 -> {
                val suspended = CoroutineState.COROUTINE_SUSPENDED
                val current = state.toInt()
                if (current == 0) {
                    ResultChecks.throwOnFailure(result)
                    // Without an offsetJob, no suspension happens here, and control goes straight
                    // to applying the target state.
                    val job = (holder as ValueHolderLong).offsetJob
                    if (job != null) {
                        state = 1
                        // The OffsetUpdateJob runs with this coroutine as its continuation. If it
                        // suspends, its completion resumes here in state 1.
                        if (OffsetUpdateJob(job.target, this, 0).invokeSuspend(UnitValue.INSTANCE) == suspended) return suspended
                    }
                } else if (current == 1) {
                    ResultChecks.throwOnFailure(result)
                } else if (current == 2) {
                    ResultChecks.throwOnFailure(result)
                    return UnitValue.INSTANCE
                } else {
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                val applier = second as StateApplier
                val target = first as TargetState
                // State 2 is terminal: a resumption after `applyState` suspends only checks the
                // result and returns Unit.
                state = 2
                if (applier.applyState(target, this) == suspended) return suspended
                return UnitValue.INSTANCE
            }
            else -> {
                val w = second as MutableValueState
                val job = first as DelayedTask?
                val suspended = CoroutineState.COROUTINE_SUSPENDED
                val current = state.toInt()
                if (current == 0) {
                    ResultChecks.throwOnFailure(result)
                    // A null value skips the replacement emit, and the code goes straight to
                    // creating a fresh holder.
                    val staleHolder = w.value as TimestampHolder?
                    if (staleHolder != null) {
                        val replacement = ValueHolder(staleHolder)
                        if (job != null) {
                            // `w` is stashed in `holder` so that state 1 can clear it after the
                            // emit resumes. It is the same object as `second`.
                            holder = w
                            state = 1
                            if (job.emit(replacement, this) == suspended) return suspended
                        }
                        // Without a job, `w` is cleared at once. With a job, it is cleared only
                        // after the emit returns, here or in state 1.
                        w.value = null
                    }
                } else if (current == 1) {
                    val pendingState = holder as MutableValueState
                    ResultChecks.throwOnFailure(result)
                    pendingState.value = null
                } else if (current == 2) {
                    val freshHolder = holder as TimestampHolder
                    ResultChecks.throwOnFailure(result)
                    w.value = freshHolder
                    return UnitValue.INSTANCE
                } else {
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // For example, take `w` holding A with a job present: the job gets ValueHolder(A),
                // `w` becomes null, the job gets a fresh B, and then `w` holds B. The fresh holder
                // is parked in `holder` so that state 2 can store it after resuming.
                val freshHolder = TimestampHolder(durationMillis)
                if (job != null) {
                    holder = freshHolder
                    state = 2
                    if (job.emit(freshHolder, this) == suspended) return suspended
                }
                // Without a job, or when the emit did not suspend, the fresh holder is stored
                // immediately.
                w.value = freshHolder
                return UnitValue.INSTANCE
            }
        }
    }
}
