/*
 * Waits on or animates toward a long amount, then acts on a target chosen by variant. Variant 0
 * awaits the target's signal with the amount. Variant 1 delays, then calls the audio service's
 * reconcileAbbreeSco with the reason retry. Variant 2 delays, then may restart a reflector
 * connection. Variant 3 animates a value to the packed amount. invoke copies the block through
 * create and runs the copy. The started flag makes the first invokeSuspend start the wait, while a
 * resume skips straight to the follow-up work. Each path returns unit unless the wait suspended.
 */
package unnamed

import com.telririx.svxconnect.audio.AudioForegroundService

// The variant picks the target type and what is done with the long value.
class RetryCoroutine : SuspendLambda, Function2<Any?, Any?, Any?> {
    @JvmField var started: Boolean = false
    @JvmField val variant: Byte
    @JvmField val amount: Long
    @JvmField val target: Any?

    constructor(amount: Long, target: Any?, continuation: ContinuationRef?, variant: Byte) : super(2, continuation) {
        this.variant = variant
        this.amount = amount
        this.target = target
    }

    constructor(target: Any?, amount: Long, continuation: ContinuationRef?, variant: Byte) : super(2, continuation) {
        this.variant = variant
        this.target = target
        this.amount = amount
    }

    /**
     * Any unknown variant also becomes variant 3 here. The cast checks the target type up front,
     * so a mismatched target fails when the copy is made rather than in invokeSuspend.
     */
    override fun create(o: Any?, s: ContinuationRef?): ContinuationRef {
        val variant = this.variant
        val target = this.target
        return when (variant.toInt()) {
            0 -> RetryCoroutine(target as SignalOwner, amount, s, 0)
            1 -> {
                val service = target as AudioForegroundService
                RetryCoroutine(amount, service, s, 1)
            }
            2 -> {
                val manager = target as ReflectorClient
                RetryCoroutine(amount, manager, s, 2)
            }
            else -> RetryCoroutine(target as AnimatedValue, amount, s, 3)
        }
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        val variant = this.variant
        val unit = UnitValue.instance
        // The scope is only cast and handed to create, which ignores it.
        val coroutineScope = o as CoroutineScope
        val continuation = o1 as ContinuationRef
        return when (variant.toInt()) {
            0 -> (create(coroutineScope, continuation) as RetryCoroutine).invokeSuspend(unit)
            1 -> (create(coroutineScope, continuation) as RetryCoroutine).invokeSuspend(unit)
            2 -> (create(coroutineScope, continuation) as RetryCoroutine).invokeSuspend(unit)
            else -> (create(coroutineScope, continuation) as RetryCoroutine).invokeSuspend(unit)
        }
    }

    override fun invokeSuspend(o: Any?): Any? {
        val variant = this.variant
        var result: Any? = null
        when (variant.toInt()) {
            0 -> {
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                val b = started
                if (b) {
                    if (!b) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return result
                    }
                    ResultChecks.throwIfFailure(o)
                } else {
                    ResultChecks.throwIfFailure(o)
                    val signal = (target as SignalOwner).signal
                    val amount = this.amount
                    // started flips before the suspending call, so the resume path returns unit
                    // without awaiting again.
                    started = true
                    if (signal.await(amount, this) === suspended) {
                        return suspended
                    }
                }
                result = UnitValue.instance
                return result
            }
            1 -> {
                val service = target as AudioForegroundService
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                val b = started
                if (b) {
                    if (!b) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return result
                    }
                    ResultChecks.throwIfFailure(o)
                } else {
                    ResultChecks.throwIfFailure(o)
                    val amount = this.amount
                    started = true
                    if (Delays.delayMillis(amount, this) === suspended) {
                        return suspended
                    }
                }
                // This runs both when the delay finished at once and after a resume. The stored
                // retry job is cleared first, then reconciliation is called with the reason retry.
                service.abbreeScoRetryJob = null
                service.reconcileAbbreeSco("retry")
                result = UnitValue.instance
                return result
            }
            2 -> {
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                val b = started
                if (b) {
                    if (!b) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return result
                    }
                    ResultChecks.throwIfFailure(o)
                } else {
                    ResultChecks.throwIfFailure(o)
                    val amount = this.amount
                    started = true
                    if (Delays.delayMillis(amount, this) === suspended) {
                        return suspended
                    }
                }
                // A user disconnect stops the retry. Otherwise the state is read and the
                // connection is started under connectLock, so the check and the connect happen
                // together with respect to other holders of that lock.
                if (!(target as ReflectorClient).userDisconnected) {
                    val manager = target as ReflectorClient
                    synchronized(manager.connectLock) {
                        val value = manager.connectionState.value as ConnectionState
                        // Reconnect only while disconnected or still connecting and no connect job is running.
                        if (value != ConnectionState.Connected && (value == ConnectionState.Disconnected || value == ConnectionState.Connecting)) {
                            val job = manager.connectJob
                            // An active connect job leaves things alone; only a null or inactive
                            // job leads to connectInternal(true).
                            if (job == null || !job.isActive) {
                                // The inner synchronized re-enters a monitor the thread already
                                // holds, which the JVM allows without blocking.
                                synchronized(manager.connectLock) {
                                    manager.connectInternal(true)
                                }
                            }
                        }
                    }
                }
                result = UnitValue.instance
                return result
            }
            else -> {
                val suspended = SuspendMarker.COROUTINE_SUSPENDED
                val b = started
                if (b) {
                    if (!b) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return result
                    }
                    ResultChecks.throwIfFailure(o)
                } else {
                    ResultChecks.throwIfFailure(o)
                    val animated = target as AnimatedValue
                    val amount = this.amount
                    // The long is wrapped as a PackedValue target and animated with the default
                    // spec. The block finishes when animateTo returns without suspending, or on
                    // resume.
                    val packed = PackedValue(amount)
                    val spec = Specs.defaultSpec
                    started = true
                    if (AnimatedValue.animateTo(animated, packed, spec, this) === suspended) {
                        return suspended
                    }
                }
                result = UnitValue.instance
                return result
            }
        }
    }
}
