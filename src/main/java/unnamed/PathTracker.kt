/*
 * needsRefresh queues nonzero pointer movements from an event's first change into pending.
 * updateRange samples a delta and everything still queued into the velocity trackers, runs one
 * merged scroll task, then ends the scroll with the resulting velocity.
 */
package unnamed

import kotlinx.coroutines.channels.Channel

class PathTracker(logic: AxisLogic, config: ScrollConfig, scale: ScreenScale) :
    ScrollDeltaLogic(logic, config, scale) {
    var handle: ScrollHandle? = null
    val pending = Channel<ScrollDelta>(Channel.UNLIMITED)

    suspend fun updateRange(logic: AxisLogic, delta: ScrollDelta) {
        with(velocityTracker) {
            // The offset packs x as float bits in its high 32 bits and y in its low 32 bits, and
            // each half is unpacked before sampling.
            xTracker.addSample(Float.fromBits((delta.offset shr 32).toInt()), delta.timeMillis)
            yTracker.addSample(Float.fromBits((delta.offset and 0xFFFFFFFFL).toInt()), delta.timeMillis)
        }

        // Anything still queued is drained, sampled as one merged delta and folded into the given
        // one; with an empty queue the given delta runs alone.
        val total = mergeAll(pending)?.let {
            with(velocityTracker) {
                xTracker.addSample(Float.fromBits((it.offset shr 32).toInt()), it.timeMillis)
                yTracker.addSample(Float.fromBits((it.offset and 0xFFFFFFFFL).toInt()), it.timeMillis)
            }
            delta.merge(it)
        } ?: delta

        runScroll(PathTrackerTask(this, logic, total))

        val velocity = with(velocityTracker) {
            Velocities.of(
                xTracker.computeVelocity(Float.MAX_VALUE),
                yTracker.computeVelocity(Float.MAX_VALUE),
            )
        }
        onScrollEnd(Velocity2D(velocity))
    }

    fun needsRefresh(event: PointerEventData): Boolean {
        val change = event.changes.firstOrNull()
        var sent = false
        if (change != null) {
            for (point in change.historical()) {
                // negate both packed coordinates
                val offset = point.position xor (Long.MIN_VALUE or 0x80000000L)
                if (axisLogic.toAxisValue(axisLogic.orient(offset)) != 0f) {
                    // trySend is evaluated before the || so that every delta is queued even after
                    // an earlier one succeeded; an unlimited channel rejects a send only once it
                    // is closed.
                    sent = pending.trySend(ScrollDelta(offset, point.uptimeMillis, false)).isSuccess || sent
                }
            }
            val offset = change.position xor (Long.MIN_VALUE or 0x80000000L)
            val isC2D = event.type == 12
            if (axisLogic.toAxisValue(axisLogic.orient(offset)) != 0f || isC2D) {
                sent = pending.trySend(ScrollDelta(offset, change.uptimeMillis, isC2D)).isSuccess || sent
            }
        }
        return sent || busy
    }

    companion object {
        /** Drains everything queued in [channel] and merges it into one delta, or null if nothing was queued. */
        @JvmStatic
        fun mergeAll(channel: Channel<ScrollDelta>): ScrollDelta? {
            var merged: ScrollDelta? = null
            // The sequence stops at the first empty receive, so only deltas that are already
            // queued get merged, in arrival order.
            val queued = sequence {
                while (true) {
                    val next = channel.tryReceive().getOrNull() ?: break
                    yield(next)
                }
            }
            for (next in queued) {
                merged = if (merged != null) merged.merge(next) else next
            }
            return merged
        }
    }
}
