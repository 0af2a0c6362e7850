/*
 * Runs one of several coroutine bodies, chosen by a label fixed when the instance is built. Label
 * 1 records on an AudioForegroundService whether the Abbree SCO link is wanted. It then resets its
 * retry count and cancels any retry job, and reconciles or stops the link. Label 13 runs
 * UpdateLambda for an AlertManager on Dispatchers.IO. Label 17 invokes a one-argument function
 * with this object as its continuation. The resumed flag holds the wanted SCO state for label 1
 * and a started marker for labels 13 and 17. Any other label does no work and returns Unit.
 */
package unnamed

import android.util.Log
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.telririx.svxconnect.audio.AudioForegroundService
import kotlinx.coroutines.Dispatchers

/**
 * Coroutine body shared by several suspend lambdas; [label] selects which one runs.
 */
class ResumableCoroutine : SuspendLambdaBase, TwoArgFunction {
    /**
     * Chosen once by the constructor; create passes it on to each copy.
     */
    val label: Byte
    var resumed: Boolean = false
    var receiver: Any? = null

    /**
     * Label 1: resumed holds the requested SCO state, not a started marker.
     */
    constructor(service: AudioForegroundService, resumed: Boolean, completion: CoroutineContinuation?) : super(2, completion) {
        this.label = 1
        this.receiver = service
        this.resumed = resumed
    }

    /**
     * Label 12; the arity is taken from the argument.
     */
    constructor(int: Int, completion: CoroutineContinuation?) : super(int, completion) {
        this.label = 12
    }

    constructor(receiver: Any?, completion: CoroutineContinuation?, label: Byte) : super(2, completion) {
        this.label = label
        this.receiver = receiver
    }

    override fun create(value: Any?, completion: CoroutineContinuation?): CoroutineContinuation {
        return when (this.label.toInt()) {
            1 -> ResumableCoroutine(this.receiver as AudioForegroundService, this.resumed, completion)
            // The copy is built with arity 2 and takes the first invoke argument as its receiver.
            12 -> {
                val coroutine = ResumableCoroutine(2, completion)
                coroutine.receiver = value
                coroutine
            }
            else -> ResumableCoroutine(this.receiver, completion, this.label)
        }
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        val result = (create(scope, completion as CoroutineContinuation?) as ResumableCoroutine).invokeSuspend(UnitValue.INSTANCE)
        // Label 1 always reports Unit to the caller.
        return if (this.label.toInt() == 1) UnitValue.INSTANCE else result
    }

    public override fun invokeSuspend(obj: Any?): Any? {
        var result: Any? = UnitValue.INSTANCE
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        when (this.label.toInt()) {
            1 -> {
                ResultChecks.throwOnFailure(obj)
                val audioForegroundService = this.receiver as AudioForegroundService
                audioForegroundService.abbreeScoWanted = this.resumed
                audioForegroundService.abbreeScoRetries = 0
                audioForegroundService.abbreeScoRetryJob?.cancel(null)
                audioForegroundService.abbreeScoRetryJob = null
                if (audioForegroundService.abbreeScoWanted) {
                    audioForegroundService.reconcileAbbreeSco("wanted")
                } else {
                    audioForegroundService.stopAbbreeScoNow()
                }
                return result
            }
            13 -> {
                // A true flag means the IO call was already started, so this pass only rethrows a
                // failure and returns Unit.
                if (this.resumed) {
                    if (this.resumed) {
                        ResultChecks.throwOnFailure(obj)
                    } else {
                        StateErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                } else {
                    ResultChecks.throwOnFailure(obj)
                    val owner = this.receiver as AlertManager
                    // The flag is set before the call so that resuming takes the branch above
                    // instead of starting the work again.
                    this.resumed = true
                    // A direct (non-suspended) result is not returned; the body then yields Unit.
                    if (CoroutineUtils.withContext(Dispatchers.IO, UpdateLambda(owner, null, 2), this) == suspended) {
                        result = suspended
                    }
                }
                return result
            }
            17 -> {
                if (this.resumed) {
                    if (this.resumed) {
                        ResultChecks.throwOnFailure(obj)
                    } else {
                        StateErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        result = null
                    }
                } else {
                    ResultChecks.throwOnFailure(obj)
                    val function = this.receiver as OneArgFunction
                    // Set before invoking so a later resume only checks for failure.
                    this.resumed = true
                    // The function's own return value is dropped unless it signals suspension.
                    if (function.invoke(this) == suspended) {
                        result = suspended
                    }
                }
                return result
            }
        }
        return result
    }
}
