/*
 * Implements three suspend lambdas over a widget host in one state-machine class, chosen by
 * variant. Variant 0 reruns a delegate, waiting on awaitAllUp with the Final pass after each run,
 * and tolerates cancellations while its job context stays active. Variant 1 calls begin on a
 * producer job once awaitFirst returns an event, and calls end once no change with that event's id
 * is active. Variant 2 sets a context reference to a usage, release or cancellation outcome.
 * create builds a fresh instance of the same variant with the receiver in scope, and invoke starts
 * it at label 0; scope, input and state carry each variant's data across suspensions.
 */
package unnamed

import java.util.concurrent.CancellationException

class MultiModeSuspendLambda : SuspendLambdaWithReceiverBase, CoroutineFunction {
    /**
     * Selects which of the three bodies invokeSuspend runs and which constructor create uses; it
     * is fixed at construction.
     */
    @JvmField
    val variant: Byte
    /**
     * Resume label; its meaning depends on variant, so the same number names different suspension
     * points in each body.
     */
    @JvmField
    var state: Byte = 0
    /**
     * The receiving WidgetHost, saved before each suspension and read back on resume.
     */
    @JvmField
    var scope: Any? = null
    /**
     * Variant 0 keeps its JobContext here, variant 1 the down event saved before each awaitEvent,
     * and variant 2 the WidgetLoadState pass it waits on.
     */
    @JvmField
    var input: Any? = null
    /**
     * The CoroutineFunction, ProducerJob or ContextRef that the variant works on.
     */
    @JvmField
    val delegate: Any?

    constructor(input: Any?, delegate: Any?, completion: Continuation2?, variant: Byte) : super(2, completion) {
        this.variant = variant
        this.input = input
        this.delegate = delegate
    }

    /**
     * Variant 1 leaves input null; it is filled with the down event only before the first wait
     * inside the loop.
     */
    constructor(job: ProducerJob?, completion: Continuation2?) : super(2, completion) {
        this.variant = 1
        this.delegate = job
    }

    override fun create(receiver: Any?, completion: Continuation2?): Continuation2? {
        return when (variant) {
            0.toByte() -> {
                // Each branch casts input and delegate to the types its variant expects, so a
                // value of another type fails here with a ClassCastException.
                val lambda = MultiModeSuspendLambda(input as JobContext?, delegate as CoroutineFunction?, completion, 0)
                lambda.scope = receiver
                lambda
            }
            1.toByte() -> {
                val lambda = MultiModeSuspendLambda(delegate as ProducerJob?, completion)
                lambda.scope = receiver
                lambda
            }
            else -> {
                val lambda = MultiModeSuspendLambda(input as WidgetLoadState?, delegate as ContextRef?, completion, 2)
                lambda.scope = receiver
                lambda
            }
        }
    }

    override fun invoke(receiver: Any?, completion: Any?): Any? =
        (create(receiver as WidgetHost?, completion as Continuation2?) as MultiModeSuspendLambda).invokeSuspend(UnitValue.INSTANCE)

    override fun invokeSuspend(result: Any?): Any? {
        val Final = WidgetLoadState.Final
        val unit = UnitValue.INSTANCE
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (variant.toInt()) {
            0 -> {
                val context = input as JobContext?
                val host: WidgetHost?
                var exc: Throwable? = null
                // step 0: handle a cancellation, 1: run the delegate, 2: wait after the delegate finished
                var i: Int = state.toInt()
                // Maps the resume label to the next step: label 1 means the delegate returned, so
                // wait next; labels 2 and 3 mean a wait returned, so run the delegate again; a
                // CancellationException delivered into label 1 or 2 routes to step 0.
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i != 3) {
                                Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                                return null
                            }
                            // Label 3 is the wait after a cancellation; a failure delivered here
                            // is not caught and propagates.
                            host = scope as WidgetHost?
                            ResultKt.throwOnFailure(result)
                            i = 1
                        } else {
                            host = scope as WidgetHost?
                            try {
                                ResultKt.throwOnFailure(result)
                                i = 1
                            } catch (ex: CancellationException) {
                                exc = ex
                                i = 0
                            }
                        }
                    } else {
                        host = scope as WidgetHost?
                        try {
                            ResultKt.throwOnFailure(result)
                            i = 2
                        } catch (ex: CancellationException) {
                            exc = ex
                            i = 0
                        }
                    }
                } else {
                    ResultKt.throwOnFailure(result)
                    host = scope as WidgetHost?
                    i = 1
                }
                while (true) {
                    when (i) {
                        0 -> {
                            // A cancellation is absorbed only while the context is still active;
                            // otherwise the saved exception is rethrown.
                            if (!JobContexts.isActive(context)) throw exc!!
                            scope = host
                            // Label 3 keeps this wait apart from label 2, so its resume is not
                            // wrapped in the cancellation catch.
                            state = 3
                            if (ScopeLauncher.awaitAllUp(host, Final, this) == suspended) return suspended
                            i = 1
                        }
                        1 -> {
                            // The loop ends normally once the context is inactive, which is
                            // checked before every delegate run.
                            if (!JobContexts.isActive(context)) return unit
                            try {
                                val block = delegate as CoroutineFunction
                                scope = host
                                state = 1
                                // A CancellationException thrown synchronously by the delegate is
                                // handled the same way as one delivered on resume.
                                if (block.invoke(host, this) == suspended) return suspended
                                i = 2
                            } catch (ex: CancellationException) {
                                exc = ex
                                i = 0
                            }
                        }
                        else -> {
                            try {
                                scope = host
                                state = 2
                                if (ScopeLauncher.awaitAllUp(host, Final, this) == suspended) return suspended
                                i = 1
                            } catch (ex: CancellationException) {
                                exc = ex
                                i = 0
                            }
                        }
                    }
                }
            }
            1 -> {
                val job = delegate as ProducerJob
                val host: WidgetHost
                val down: CoroutineTimestamp
                var haveEvent: Boolean
                var event: Any?
                val i: Int = state.toInt()
                // Label 2 resumes inside the loop with a fresh event; labels 0 and 1 first obtain
                // the down event and begin the job.
                if (i == 2) {
                    down = input as CoroutineTimestamp
                    host = scope as WidgetHost
                    ResultKt.throwOnFailure(result)
                    event = result
                    haveEvent = true
                } else {
                    if (i != 0) {
                        if (i != 1) {
                            Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        host = scope as WidgetHost
                        ResultKt.throwOnFailure(result)
                        event = result
                    } else {
                        ResultKt.throwOnFailure(result)
                        host = scope as WidgetHost
                        scope = host
                        state = 1
                        // The result, whether returned directly or delivered on resume at label 1,
                        // becomes the down event.
                        event = WidgetCoroutines.awaitFirst(host, this, 2)
                        if (event == suspended) return suspended
                    }
                    down = event as CoroutineTimestamp
                    val downTime = down.time
                    // begin runs only on this path, never on the label 2 resume path; the loop's
                    // normal exit calls end.
                    job.begin()
                    haveEvent = false
                }
                outer@ while (true) {
                    if (haveEvent) {
                        // For example, if the changes hold the down id with active false plus
                        // another id, nothing matches and the job ends.
                        val items = (event as ProfileRequest).changes
                        for (index in items.indices) {
                            val change = items[index] as CoroutineTimestamp
                            // keep waiting while the first change is still active
                            if (Query.areEqual(change.id, down.id) && change.active) {
                                haveEvent = false
                                continue@outer
                            }
                        }
                        job.end()
                        return unit
                    }
                    scope = host
                    // The down event is saved in input so the label 2 resume can restore it.
                    input = down
                    state = 2
                    event = host.awaitEvent(WidgetLoadState.Main, this)
                    if (event == suspended) return suspended
                    haveEvent = true
                }
            }
            else -> {
                val ref = delegate as ContextRef
                val cancelled = CancelOutcome.INSTANCE
                val host: WidgetHost
                var event: Any? = null
                var i: Int = state.toInt()
                // Labels 1 and 2 resume with the awaited event and continue at the same step;
                // label 0 starts by waiting.
                when (i) {
                    0 -> {
                        ResultKt.throwOnFailure(result)
                        host = scope as WidgetHost
                    }
                    1 -> {
                        host = scope as WidgetHost
                        ResultKt.throwOnFailure(result)
                        event = result
                    }
                    2 -> {
                        host = scope as WidgetHost
                        ResultKt.throwOnFailure(result)
                        event = result
                    }
                    else -> {
                        Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
                loop@ while (true) {
                    when (i) {
                        0 -> {
                            // Each round waits on the pass stored in input, then on the Final
                            // pass.
                            val pass = input as WidgetLoadState
                            scope = host
                            state = 1
                            event = host.awaitEvent(pass, this)
                            if (event == suspended) return suspended
                            i = 1
                        }
                        1 -> {
                            val request = event as ProfileRequest
                            val providers = request.changes
                            for (index in providers.indices) {
                                // Only the first change that is not down decides the outcome,
                                // since every branch below returns or continues the outer loop.
                                if (!ErrorPolicy.isDown(providers[index] as CoroutineTimestamp)) {
                                    // A request of type 2 takes precedence over the consumed and
                                    // bounds checks.
                                    if (request.type == 2) {
                                        ref.value = ReleaseOutcome.INSTANCE
                                        return unit
                                    }
                                    for (other in providers.indices) {
                                        val change = providers[other] as CoroutineTimestamp
                                        // Any consumed change, or any change that
                                        // ErrorPolicy.isOutside reports against the layout's
                                        // bounds size and the host's touch extent, cancels.
                                        if (change.consumed() || ErrorPolicy.isOutside(change, host.layout.boundsSize, host.touchExtent())) {
                                            ref.value = cancelled
                                            return unit
                                        }
                                    }
                                    scope = host
                                    state = 2
                                    event = host.awaitEvent(Final, this)
                                    if (event == suspended) return suspended
                                    i = 2
                                    continue@loop
                                }
                            }
                            // Reached only when every change is down; the first change is wrapped
                            // as the usage result.
                            ref.value = ContextUsage(providers[0] as CoroutineTimestamp)
                            return unit
                        }
                        else -> {
                            // After the Final wait, a consumed change cancels; otherwise the loop
                            // returns to step 0 for another round.
                            val changes = (event as ProfileRequest).changes
                            for (index in changes.indices) {
                                if ((changes[index] as CoroutineTimestamp).consumed()) {
                                    ref.value = cancelled
                                    return unit
                                }
                            }
                            i = 0
                        }
                    }
                }
            }
        }
    }
}
