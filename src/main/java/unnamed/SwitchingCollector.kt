/*
 * Flow collector that forwards each emitted value into the SwitchState's channel, suspending while
 * send suspends. detail picks one of two branches that do the same send but keep their resume
 * state in different frame types: EmitFrame for 0 and SwitchEmitFrame for any other value. Each
 * frame's label tracks whether the send has already been issued, so a resumed emit does not send
 * twice.
 */
package unnamed

class SwitchingCollector(
    val tailState: SwitchState,
    val detail: Byte,
) : FlowCollector3 {
    override fun emit(walk: Any?, continuation: TaskContinuation?): Any? {
        val detail = this.detail
        var unit: Any? = UnitValue.INSTANCE
        val nullMarker = Undefined.NULL
        val tailState = this.tailState
        val suspended = SuspendState.COROUTINE_SUSPENDED
        when (detail.toInt()) {
            0 -> {
                val frame: EmitFrame
                // A frame of the matching type with the top bit of label set is being resumed;
                // clearing that bit reuses it, otherwise a new frame wraps the caller's
                // continuation.
                if (continuation is EmitFrame && (continuation.label and Int.MIN_VALUE) != 0) {
                    continuation.label = continuation.label - Int.MIN_VALUE
                    frame = continuation
                } else {
                    frame = EmitFrame(this, continuation)
                }
                val result = frame.result
                val label = frame.label
                if (label != 0) {
                    // Label 1 means the send already happened, so resuming only rethrows a failed
                    // result and returns Unit.
                    if (label == 1) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        unit = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    // Null values are sent as a marker object
                    val item = walk ?: nullMarker
                    // Label is set before send so that a suspended send resumes into the label 1
                    // path instead of sending again.
                    frame.label = 1
                    // send gets the frame as its continuation; a suspended send returns the marker
                    // to the caller.
                    if (tailState.channel.send(frame, item) === suspended) {
                        unit = suspended
                    }
                }
                return unit
            }
            else -> {
                val frame: SwitchEmitFrame
                if (continuation is SwitchEmitFrame && (continuation.label and Int.MIN_VALUE) != 0) {
                    continuation.label = continuation.label - Int.MIN_VALUE
                    frame = continuation
                } else {
                    frame = SwitchEmitFrame(this, continuation)
                }
                val result = frame.result
                val label = frame.label
                if (label != 0) {
                    if (label == 1) {
                        ResultChecks.throwOnFailure(result)
                    } else {
                        StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
                        unit = null
                    }
                } else {
                    ResultChecks.throwOnFailure(result)
                    // Same null handling as branch 0: a null value is sent as Undefined.NULL.
                    val item = walk ?: nullMarker
                    frame.label = 1
                    if (tailState.channel.send(frame, item) === suspended) {
                        unit = suspended
                    }
                }
                return unit
            }
        }
    }

}
