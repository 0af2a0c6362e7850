package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// After a short delay, submits the value and records it on the target (kind 0: primary, otherwise secondary).
fun SlotAssignCoroutine(
    kind: Byte,
    task: DelayedTask,
    value: TimestampHolder,
    target: SettingsTarget,
): suspend CoroutineScope.() -> Unit = {
    delay(Timing.debounceMillis)
    task.submit(value)
    if (kind.toInt() == 0) {
        // The target is updated only after submit returns, so a failed submit leaves the timestamp
        // unchanged.
        target.primaryTimestamp = value
    } else {
        target.secondaryTimestamp = value
    }
}
