/*
 * Turns pointer scroll events into queued offsets and plays them out as a fling. onFlingStart sums
 * and scales the deltas of one event and queues the result on scrollChannel, but only when the
 * target can still scroll that way. flingBy takes the first event and drains any that are waiting,
 * feeding each one to the x and y velocity trackers. It then runs a FlingStep that can pull
 * further events through stepFling, and finally hands a velocity to onFling. The trackers, the
 * channel and the shared holders are the state that links these calls.
 */
package unnamed

import android.os.Build
import android.view.ViewConfiguration
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel

class FlingScroller(
    lv: ScrollableState,
    val viewConfiguration: ViewConfigurationHolder,
    ox: ContextRef,
    l: RequestOptions,
) : ScrollHandler(lv, ox, l) {

    /**
     * Converts f to an offset through scrollState and scrolls the snapshot's state from its own
     * scrollSource. The amount that performScroll reports is converted back to a float.
     */
    fun toOffset(jv: ItemSnapshot, f: Float): Float {
        val playerId = scrollState.toOffset(scrollState.fromFloat(f))
        val snapshotState = jv.scrollState
        return scrollState.toFloat(
            scrollState.fromOffset(
                snapshotState.performScroll(snapshotState.scrollSource, playerId, 1)
            )
        )
    }

    fun onFlingStart(vd: ProfileRequest): Boolean {
        val options = this.configuration
        val platformConfig = viewConfiguration.platformConfig as ViewConfiguration
        val sdk = Build.VERSION.SDK_INT

        // Above SDK 26 the platform scroll factors are used, and otherwise toPx(64) for both axes.
        // The sign is negated, so with the fallback a delta of 1 scales to -toPx(64).
        val verticalFactor = -(if (sdk > 26) ViewConfigCompat.verticalScrollFactor(platformConfig) else options.toPx(64.0f))
        val horizontalFactor = -(if (sdk > 26) ViewConfigCompat.horizontalScrollFactor(platformConfig) else options.toPx(64.0f))

        val changes = vd.changes
        var total = PackedOffset(0L)
        val size = changes.size
        var canScroll = false
        var index = 0
        var packed: Long
        // Sum the scroll deltas of all pointer changes
        while (true) {
            // packed is read before the bounds check, so after the break it holds the full sum.
            // With no changes it keeps the initial total's value.
            packed = total.packed
            if (index >= size) {
                break
            }
            total = PackedOffset(PackedOffset.plus(packed, changes[index].scrollDelta))
            index++
        }

        // x and y are packed as the high and low 32 bits
        val scaledX = Float.fromBits((packed shr 32).toInt()) * horizontalFactor
        val scaledY = Float.fromBits((packed and 0xffffffffL).toInt()) * verticalFactor
        // Repacks in the same layout. y is masked to its low 32 bits so that a negative bit
        // pattern cannot overwrite x in the high half.
        val delta = (scaledX.toRawBits().toLong() shl 32) or (scaledY.toRawBits().toLong() and 0xffffffffL)

        val state = scrollState
        val axisDelta = state.axisValue(state.fromOffset(delta))
        // A zero component on the scroll axis leaves canScroll false. Otherwise the sign decides
        // which direction the target must still be able to scroll.
        if (axisDelta != 0.0f) {
            val target = state.target
            canScroll = if (axisDelta > 0.0f) target.canScrollForward() else target.canScrollBackward()
        }

        if (canScroll) {
            // The queued event takes the uptime of the first change. When the target cannot
            // scroll, defaultResult is returned instead of queuing.
            val ev = ElementOffset(delta, vd.changes.first().uptimeMillis, false)
            return scrollChannel.trySend(ev).isSuccess
        }
        return defaultResult
    }

    suspend fun flingBy(lv: ScrollableState, a1: ElementOffset, f: Float, c: Float) {
        val trackers = velocityTrackers
        val latest = ValueHolder()
        latest.value = a1
        (trackers.xTracker as AxisVelocityTracker).addPoint(Float.fromBits((a1.delta shr 32).toInt()), a1.timeMillis)
        (trackers.yTracker as AxisVelocityTracker).addPoint(Float.fromBits((a1.delta and 0xffffffffL).toInt()), a1.timeMillis)

        // Events already waiting are merged into one, so their deltas add to the first event's
        // delta before the distance is measured.
        val pending = latestVelocity(scrollChannel)
        if (pending != null) {
            (trackers.xTracker as AxisVelocityTracker).addPoint(Float.fromBits((pending.delta shr 32).toInt()), pending.timeMillis)
            (trackers.yTracker as AxisVelocityTracker).addPoint(Float.fromBits((pending.delta and 0xffffffffL).toInt()), pending.timeMillis)
            latest.value = (latest.value as ElementOffset).merge(pending)
        }

        val distance = FloatHolder()
        distance.value = lv.toFloat(lv.fromOffset((latest.value as ElementOffset).delta))
        // A negligible merged distance ends the call before any scroll or fling.
        if (ScrollUtils.isNegligible(distance.value)) {
            return
        }

        val animationState = ValueHolder()
        animationState.value = AnimationStates.create(0.0f, 30)
        // FlingStep shares the distance, animation-state and latest-event holders, which stepFling
        // replaces in place as new events arrive.
        scroll(FlingStep(distance, animationState, latest, f, this, c, lv, null))

        var velocity = VelocityMath.pack(
            (trackers.xTracker as AxisVelocityTracker).velocity(Float.MAX_VALUE),
            (trackers.yTracker as AxisVelocityTracker).velocity(Float.MAX_VALUE),
        )
        // Without tracked velocity, derive one from the scrolled distance
        if (velocity == 0L) {
            // For example, a distance of -250 with c at 3 gives min(2.5, 3) = 2.5 and a signum of
            // -1. The velocity on the scroll axis is then 2.5 * fromFloat(-1) * 1000, with 0 on
            // the other axis.
            val normalizedWidth = Math.min(Math.abs(distance.value) / 100.0f, c)
            val velocityDirection = Math.signum(distance.value)
            val canvasSize = normalizedWidth * lv.fromFloat(velocityDirection) * 1000.0f
            velocity = if (canvasSize == 0.0f) {
                0L
            } else if (lv.orientation == Orientation.Horizontal) {
                VelocityMath.pack(canvasSize, 0.0f)
            } else {
                VelocityMath.pack(0.0f, canvasSize)
            }
        }

        onFling(VelocityValue(velocity))
    }

    var updateJob: OffsetUpdateJob? = null
    /**
     * The capacity is Int.MAX_VALUE, kotlinx's unlimited size, so trySend in onFlingStart does not
     * fail for lack of room.
     */
    val scrollChannel: Channel<ElementOffset> = Channel(Int.MAX_VALUE, BufferOverflow.SUSPEND, null)

    companion object {
        @JvmStatic
        fun latestVelocity(ao: Channel<ElementOffset>): ElementOffset? {
            val poller = ChannelPoller(ao, 0)
            var merged: ElementOffset? = null
            val iterator = ScrollUtils.iteratorOf(PollSequenceBlock(poller, null))
            while (iterator.hasNext()) {
                var next = iterator.next() as ElementOffset
                if (merged != null) {
                    next = merged.merge(next)
                }
                merged = next
            }
            return merged
        }

        @JvmStatic
        suspend fun stepFling(
            scroller: FlingScroller,
            latest: ValueHolder,
            distance: FloatHolder,
            lv: ScrollableState,
            animationState: ValueHolder,
            timeout: Long,
        ): Boolean {
            // A negative timeout means no time is left, so it reports no movement without waiting.
            if (timeout < 0L) {
                return false
            }
            // Waits up to timeout for the next event. A null result, when nothing arrived, counts
            // as no movement.
            val ev = Timeouts.runOrNull(timeout, ScrollerBlock(scroller, null, 11)) as ElementOffset?
            val moved: Boolean
            if (ev != null) {
                // The new event's delta and time replace the old ones, but the previous immediate
                // flag is kept. The distance is replaced rather than added to, and the animation
                // state restarts from 0.
                val immediate = (latest.value as ElementOffset).immediate
                latest.value = ElementOffset(ev.delta, ev.timeMillis, immediate)
                distance.value = lv.axisValue(lv.fromOffset(ev.delta))
                animationState.value = AnimationStates.create(0.0f, 30)
                val trackers = scroller.velocityTrackers
                (trackers.xTracker as AxisVelocityTracker).addPoint(Float.fromBits((ev.delta shr 32).toInt()), ev.timeMillis)
                (trackers.yTracker as AxisVelocityTracker).addPoint(Float.fromBits((ev.delta and 0xffffffffL).toInt()), ev.timeMillis)
                moved = !ScrollUtils.isNegligible(distance.value)
            } else {
                moved = false
            }
            return moved
        }
    }
}
