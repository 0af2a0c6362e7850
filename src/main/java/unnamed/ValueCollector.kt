/*
 * Aligns recording and transmit-block state with a connection flag and follows audio levels while
 * connected; a helper ends pending press interactions. The connected path runs two collectors at
 * once: a launched one on recording state and the calling one on levels.
 */
package unnamed

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private suspend fun AppCoordinator.collectPttState(
    scope: CoroutineScope,
    connected: Boolean
) {
    // Each teardown call runs only when its flag is set, so a repeated disconnect issues no calls.
    if (!connected) {
        if (connectionManager.transmitBlockedFlow.flow.value) {
            connectionManager.clearTransmitBlock()
        }
        if (audioController.recordingFlow.flow.value) {
            audioController.stopRecording()
        }
        return
    }

    if (!audioController.recordingFlow.flow.value) {
        audioController.startRecording()
    }
    if (connectionManager.transmitBlockedFlow.flow.value) {
        connectionManager.clearTransmitBlock()
    }

    var holder: TimestampHolder? = null
    var task: DelayedTask? = null
    var lastTxTs = System.currentTimeMillis()
    // Runs in the caller's scope beside the level collection below, refreshing lastTxTs whenever
    // recording state emits true.
    val holdJob = scope.launch {
        audioController.recordingFlow.flow.collect { recording ->
            if (recording) {
                lastTxTs = System.currentTimeMillis()
            }
        }
    }

    try {
        audioController.levelFlow.flow.collect { (timestamp, value) ->
            if (!audioController.recordingFlow.flow.value) return@collect
            if (timestamp > value) {
                lastTxTs = System.currentTimeMillis()
            }
            // holder is never reset, so setSpeaking runs at most once per invocation, on the first
            // level received while recording.
            if (holder == null) {
                holder = TimestampHolder(timestamp, timestamp)
                task = DelayedTask()
                sessionManager.setSpeaking(localTxImportedPubkey, true)
            }
        }
    } finally {
        // Cancels the side collector however the level collection ends, including when the caller
        // is cancelled.
        holdJob.cancel()
    }
}

// Ends a pending press, reporting it as released or as cancelled.
private suspend fun releasePress(
    pressState: MutableState<PressInteraction.Press?>,
    released: Boolean,
    interactionSource: MutableInteractionSource?
) {
    // Without a pending press nothing is emitted and the state is left as it is.
    val press = pressState.value ?: return
    val interaction = if (released) PressInteraction.Release(press) else PressInteraction.Cancel(press)
    interactionSource?.emit(interaction)
    // Cleared after emitting, so a second call returns early.
    pressState.value = null
}
