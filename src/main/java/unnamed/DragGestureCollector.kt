/*
 * Follows one pointer through Main-pass events and adds its movement into offset refs owned by the
 * caller. It stops at the first of three outcomes, each reported by setting one flag. The outcomes
 * are a lift or loss, a mostly vertical drag past threshold, or a horizontal drag past threshold
 * when lockEnabled.
 */
package unnamed

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.positionChange
import kotlin.jvm.internal.Ref
import kotlin.math.abs

class DragGestureCollector(
    private val finishedFlag: Ref.BooleanRef,
    private val offsetX: Ref.FloatRef,
    private val offsetY: Ref.FloatRef,
    private val threshold: Float,
    private val exceededFlag: Ref.BooleanRef,
    private val lockEnabled: Boolean,
    private val limitReached: Ref.BooleanRef,
    private val target: PointerInputChange,
) {

    suspend fun AwaitPointerEventScope.run() {
        while (true) {
            val event = awaitPointerEvent(PointerEventPass.Main)
            val change = event.changes.firstOrNull { it.id == target.id }
            // pointer gone or lifted
            if (change == null || !change.pressed) {
                finishedFlag.element = true
                return
            }

            val delta = change.positionChange()
            offsetX.element += delta.x
            offsetY.element += delta.y

            // Mostly vertical movement beyond the threshold
            if (abs(offsetY.element) >= threshold && abs(offsetY.element) > abs(offsetX.element)) {
                exceededFlag.element = true
                return
            }

            // Horizontal movement beyond the threshold when enabled
            if (lockEnabled && abs(offsetX.element) >= threshold) {
                limitReached.element = true
                // Only the horizontal outcome consumes the change, so other handlers on later
                // passes see it as used.
                change.consume()
                return
            }
        }
    }

}
