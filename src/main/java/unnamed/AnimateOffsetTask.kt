/*
 * Runs a scroll animation along one axis and writes the amount it consumed back into the target
 * holder. The velocity's component on the scrollable's orientation goes to ScrollAnimation on the
 * mutator's dispatch context. The numeric result is then converted back and replaces only that
 * axis of the starting value.
 */
package unnamed

class AnimateOffsetTask(
    val anchors: ScrollableState,
    val target: LongHolder,
    val velocity: Long,
) {
    suspend operator fun invoke(scope: ItemSnapshot) {
        val scrollable = anchors
        val callback = ScrollCallback(scrollable, scope, 1)
        val mutator = scrollable.mutator
        val holder = target
        val start = holder.value
        val amount = scrollable.fromFloat(
            if (scrollable.orientation == Orientation.Horizontal) VelocityValue.xOf(velocity) else VelocityValue.yOf(velocity)
        )
        val result = Dispatching.runOn(mutator.dispatchContext, ScrollAnimation(amount, mutator, callback, null))
        val consumed = scrollable.fromFloat((result as Number).toFloat())
        // The starting value is copied with the consumed amount on the scroll axis and 0 on the
        // other axis.
        holder.value = if (scrollable.orientation == Orientation.Horizontal) {
            VelocityValue.copy(start, consumed, 0.0f, 2)
        } else {
            VelocityValue.copy(start, 0.0f, consumed, 1)
        }
    }
}
