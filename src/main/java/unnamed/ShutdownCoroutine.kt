/*
 * Runs a delayed action on a WidgetData target as a coroutine with three variants: each waits the
 * delay read from the target's timer local, then runs target.action. Variants 0 and 1 also trigger
 * feedback when enabled, mark the primary or secondary path as fired, and cancel and clear that
 * path's job and press. Variant 2 only runs the action. The delayed flag serves as the resume
 * label.
 */
package unnamed

class ShutdownCoroutine : SuspendLambdaBase, CoroutineFunction {
    @JvmField
    val variant: Byte
    @JvmField
    val target: WidgetData
    @JvmField
    var delayed: Boolean = false

    constructor(target: WidgetData, completion: Continuation2?, variant: Byte) : super(2, completion) {
        this.variant = variant
        this.target = target
    }

    /**
     * The receiver is ignored; each call yields a new instance with delayed false for the same
     * target and variant.
     */
    override fun create(receiver: Any?, completion: Continuation2?): Continuation2? {
        val variant = this.variant
        val target = this.target
        return when (variant) {
            0.toByte() -> ShutdownCoroutine(target, completion, 0)
            1.toByte() -> ShutdownCoroutine(target, completion, 1)
            else -> ShutdownCoroutine(target, completion, 2)
        }
    }

    override fun invoke(receiver: Any?, completion: Any?): Any? {
        val variant = this.variant
        val unit = UnitValue.INSTANCE
        val scope = receiver as CoroutineScope?
        return when (variant.toInt()) {
            0 -> (create(scope, completion as Continuation2?) as ShutdownCoroutine).invokeSuspend(unit)
            1 -> (create(scope, completion as Continuation2?) as ShutdownCoroutine).invokeSuspend(unit)
            else -> (create(scope, completion as Continuation2?) as ShutdownCoroutine).invokeSuspend(unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val variant = this.variant
        val unit = UnitValue.INSTANCE
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        val target = this.target
        when (variant.toInt()) {
            0 -> {
                if (delayed) {
                    if (!delayed) {
                        Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultKt.throwOnFailure(result)
                } else {
                    ResultKt.throwOnFailure(result)
                    // The delay comes from the WidgetTimer stored under timerKey on the target,
                    // read when the delay starts.
                    val delayMillis = (NodeLocals.read(target, WidgetCategory.timerKey) as WidgetTimer).delayMillis()
                    // Set before delaying, so a suspended resume enters the branch above; if delay
                    // returns without suspending, execution falls through to the action at once.
                    delayed = true
                    if (ContextUtils.delay(delayMillis, this) == suspended) return suspended
                }
                val action = target.action
                action?.run()
                if (target.feedbackEnabled) (NodeLocals.read(target, WidgetCategory.feedbackKey) as ViewFeedback).perform(0)
                target.primaryFired = true
                val job = target.primaryJob
                // Cancelling with a null cause and then dropping both references leaves the target
                // with no pending primary job or press.
                job?.cancel(null)
                target.primaryJob = null
                target.primaryPress = null
                return unit
            }
            1 -> {
                if (delayed) {
                    if (!delayed) {
                        Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultKt.throwOnFailure(result)
                } else {
                    ResultKt.throwOnFailure(result)
                    val delayMillis = (NodeLocals.read(target, WidgetCategory.timerKey) as WidgetTimer).delayMillis()
                    delayed = true
                    if (ContextUtils.delay(delayMillis, this) == suspended) return suspended
                }
                val action = target.action
                action?.run()
                if (target.feedbackEnabled) (NodeLocals.read(target, WidgetCategory.feedbackKey) as ViewFeedback).perform(0)
                // Same sequence as variant 0, but on the secondary job, press and fired flag.
                target.secondaryFired = true
                val job = target.secondaryJob
                job?.cancel(null)
                target.secondaryJob = null
                target.secondaryPress = null
                return unit
            }
            else -> {
                if (delayed) {
                    if (!delayed) {
                        Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultKt.throwOnFailure(result)
                } else {
                    ResultKt.throwOnFailure(result)
                    val delayMillis = (NodeLocals.read(target, WidgetCategory.timerKey) as WidgetTimer).delayMillis()
                    delayed = true
                    if (ContextUtils.delay(delayMillis, this) == suspended) return suspended
                }
                val action = target.action
                // Variant 2 has no feedback or job bookkeeping; with a null action it amounts to a
                // plain delay.
                action?.run()
                return unit
            }
        }
    }
}
