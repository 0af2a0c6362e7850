/*
 * Each invoke creates a fresh copy of this object and runs invokeSuspend on it. label records
 * where to resume after each suspension, and it is always set before the suspending call is made.
 * The fields attempt, retry and result carry the values each body needs across suspensions, and
 * their meaning depends on the variant. In variants 0 and 1, the invoke argument becomes retry.
 */
package unnamed

// Suspend lambda with three bodies chosen by [variant]: two loading steps of an [Initializer]
// (0 and 1) and an auto-advance loop over a [SegmentQueue] (2).
class RetryLoopCoroutine : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Resume point within the chosen body. Any value a body doesn't expect throws the
     * resume-before-invoke error.
     */
    var label: Byte = 0
    val variant: Byte
    val owner: Any?
    var attempt: Int = 0
    var retry: Boolean = false
    /**
     * Holds the item list in variant 2. In variant 0 it holds the caught failure, and in variant 1
     * the query value, while attemptCounter().next() is suspended.
     */
    var result: Any? = null

    constructor(retry: Boolean, items: List<*>, pager: SegmentQueue, s: Continuation<*>?) : super(2, s) {
        variant = 2
        this.retry = retry
        result = items
        owner = pager
    }

    constructor(initializer: Initializer, attempt: Int, s: Continuation<*>?, variant: Byte) : super(2, s) {
        this.variant = variant
        owner = initializer
        this.attempt = attempt
    }

    /**
     * Variant 2 ignores the argument and carries the retry flag and list over. Variants 0 and 1
     * take the argument as retry.
     */
    override fun create(o: Any?, s: Continuation<*>?): Continuation<*> = when (variant.toInt()) {
        0 -> RetryLoopCoroutine(owner as Initializer, attempt, s, 0).apply { retry = o as Boolean }
        1 -> RetryLoopCoroutine(owner as Initializer, attempt, s, 1).apply { retry = o as Boolean }
        else -> RetryLoopCoroutine(retry, result as List<*>, owner as SegmentQueue, s)
    }

    override fun invoke(o: Any?, o1: Any?): Any? = when (variant.toInt()) {
        // The argument must be a Boolean here; anything else throws ClassCastException before the
        // body runs.
        0 -> (create(o as Boolean, o1 as Continuation<*>) as RetryLoopCoroutine).invokeSuspend(Unit)
        1 -> (create(o as Boolean, o1 as Continuation<*>) as RetryLoopCoroutine).invokeSuspend(Unit)
        else -> (create(o, o1 as Continuation<*>) as RetryLoopCoroutine).invokeSuspend(Unit)
    }

    override fun invokeSuspend(f: Any?): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (variant.toInt()) {
            0 -> {
                val x = owner as Initializer
                val flag: Boolean
                var loaded: LoadResult? = null
                var failure: Throwable? = null
                var value = f
                when (label.toInt()) {
                    0 -> {
                        ResultKt.throwOnFailure(value)
                        flag = retry
                        try {
                            retry = flag
                            label = 1
                            // An exception thrown by load is caught into failure rather than
                            // propagated. A suspended load resumes at label 1, where a failed
                            // result is caught the same way.
                            value = x.load(flag, this)
                            if (value === suspended) return suspended
                            loaded = value as LoadResult?
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    1 -> {
                        flag = retry
                        try {
                            ResultKt.throwOnFailure(value)
                            loaded = value as LoadResult?
                        } catch (e: Throwable) {
                            failure = e
                        }
                    }
                    // Label 2 resumes after attemptCounter().next() suspended. The saved failure
                    // comes from result, and the resumed value is the count.
                    2 -> {
                        flag = retry
                        val error = result as Throwable?
                        ResultKt.throwOnFailure(value)
                        loaded = LoadFailure(error, (value as Number).toInt())
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                if (failure != null) {
                    // A failed load carries the attempt count; when retrying it is read from the counter.
                    val count: Int
                    // Without retry, a failure becomes LoadFailure(failure, attempt). With retry,
                    // the count comes from the counter instead: if next returns 3, the result is
                    // LoadFailure(e, 3).
                    if (!flag) {
                        count = attempt
                    } else {
                        val counter = x.attemptCounter()
                        result = failure
                        retry = flag
                        label = 2
                        val next: Any? = counter.next()
                        if (next === suspended) return suspended
                        count = (next as Number).toInt()
                    }
                    loaded = LoadFailure(failure, count)
                }
                // loaded is null when load itself returned null and no failure occurred.
                return LoadOutcome(loaded, flag)
            }
            1 -> {
                val x = owner as Initializer
                val loaded: Any?
                val count: Int
                var value = f
                if (label.toInt() == 2) {
                    loaded = result
                    ResultKt.throwOnFailure(value)
                    count = (value as Number).toInt()
                } else {
                    val flag: Boolean
                    when (label.toInt()) {
                        0 -> {
                            ResultKt.throwOnFailure(value)
                            flag = retry
                            retry = flag
                            label = 1
                            // Runs StoreQuery(3, null, 3) on the queryStore's current value. A
                            // failure here isn't caught and propagates out of the body.
                            value = (x.queryStore.value as QueryStore).run(StoreQuery(3, null, 3), this)
                            if (value === suspended) return suspended
                        }
                        1 -> {
                            flag = retry
                            ResultKt.throwOnFailure(value)
                        }
                        else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // Without retry, the count is attempt. With retry, the query value is saved in
                    // result while the counter's next value is fetched.
                    if (!flag) {
                        count = attempt
                        loaded = value
                    } else {
                        val counter = x.attemptCounter()
                        result = value
                        label = 2
                        val next: Any? = counter.next()
                        if (next === suspended) return suspended
                        loaded = value
                        count = (next as Number).toInt()
                    }
                }
                // The middle field is the loaded value's hashCode, or 0 when the value is null.
                return QueryOutcome(loaded, loaded?.hashCode() ?: 0, count)
            }
            else -> {
                val mh = owner as SegmentQueue
                val f1 = result as List<*>
                val state = label.toInt()
                when (state) {
                    0 -> {
                        ResultKt.throwOnFailure(f)
                        // Auto-advance runs only when retry is set and there are at least two
                        // items. With a single item, the body returns Unit at once.
                        if (!retry || f1.size < 2) return Unit
                        label = 1
                        // The queue first jumps to index 0, then waits 3000 ms before the first
                        // step.
                        if (SegmentQueue.scrollTo(mh, 0, this) === suspended) return suspended
                    }
                    // These labels only check the resumed result. Label 2 lands directly in the
                    // loop, skipping the initial 3000 ms wait.
                    1, 2, 4, 5 -> ResultKt.throwOnFailure(f)
                    // Resumed after the 2000 ms pause at the end: the queue rewinds to index 0
                    // unless it is already there.
                    3 -> {
                        val atEnd = attempt
                        ResultKt.throwOnFailure(f)
                        if (mh.currentIndex() > 0) {
                            attempt = atEnd
                            label = 4
                            if (mh.animateTo(0, this) === suspended) return suspended
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Resuming after the pause between steps goes straight to the loop.
                if (state != 2) {
                    label = 2
                    if (Delays.delay(3000, this) === suspended) return suspended
                }
                do {
                    val hh = mh.layoutInfo()
                    val ih = bv.q0(hh.visibleSegments) as SegmentInfo?
                    if (ih != null) {
                        // The end is reached when the segment returned for visibleSegments is the
                        // last item and ends within the viewport. With 5 items, index 4, offset
                        // 900, size 100 and viewportEnd 1000, it counts as at end.
                        val atEnd = if (ih.index == f1.size - 1 && ih.offset + ih.size <= hh.viewportEnd) 1 else 0
                        if (atEnd != 0) {
                            attempt = atEnd
                            label = 3
                            // break leaves the loop and returns the suspension marker. The label
                            // stored just before selects the matching case on resume.
                            if (Delays.delay(2000, this) === suspended) break
                            if (mh.currentIndex() > 0) {
                                attempt = atEnd
                                label = 4
                                if (mh.animateTo(0, this) === suspended) break
                            }
                        } else {
                            // Advances one item, clamped to the last index. With 5 items and
                            // current index 4, the target stays 4.
                            val next = Math.min(mh.currentIndex() + 1, f1.size - 1)
                            attempt = atEnd
                            label = 5
                            if (mh.animateTo(next, this) === suspended) break
                        }
                    }
                    // Each round ends with a 3000 ms wait under label 2. The loop has no normal
                    // exit and ends only by suspending.
                    label = 2
                } while (Delays.delay(3000, this) !== suspended)
                return suspended
            }
        }
    }
}
