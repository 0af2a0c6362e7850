/*
 * Pure functions over an immutable GraceState; every call returns a new state. Callers run tick
 * repeatedly and confirmed after a good status check, then ask exceeded. maxWallSeen only ever
 * grows.
 */
package unnamed

import com.telririx.svxconnect.pocshare.GraceState
import com.telririx.svxconnect.pocshare.PocPolicy

/**
 * Offline grace of a POC pairing: time without a confirmed status check is added up from one tick
 * to the next. Within one boot the elapsed-realtime clock counts; across a reboot the wall clock
 * does, and a wall clock running backwards marks the state clock-suspect.
 */
object GracePolicy {
    /** A status check confirmed the pairing: the unconfirmed time starts again from zero. */
    fun confirmed(grace: GraceState, elapsed: Long, bootCount: Int, wall: Long): GraceState =
        GraceState(0, elapsed, bootCount, wall, maxOf(grace.maxWallSeen, wall), false)

    /** Adds the time since the last tick to the unconfirmed time. */
    fun tick(grace: GraceState, elapsed: Long, bootCount: Int, wall: Long): GraceState {
        // The very first tick has no earlier time to compare against, so it adds nothing.
        val first = grace.lastTickBootCount == GraceState.UNSET && grace.lastTickWall == 0L
        // A boot count of -1 never counts as the same boot, and neither does an elapsed value
        // below the last one; both fall back to the wall clock.
        val sameBoot = bootCount != -1 && bootCount == grace.lastTickBootCount && elapsed >= grace.lastTickElapsed
        val wallBack = grace.maxWallSeen > 0 && wall < grace.maxWallSeen
        // Same boot, last elapsed 10000 and now 70000: adds 60000 ms. After a reboot with the wall
        // clock moving from 1000000 to 1300000: adds 300000. A wall clock that went backwards adds
        // 0.
        val delta = when {
            first -> 0L
            sameBoot -> elapsed - grace.lastTickElapsed
            else -> (wall - grace.lastTickWall).coerceAtLeast(0L)
        }
        // clockSuspect stays set once raised, and only confirmed clears it.
        return GraceState(
            grace.unconfirmedMs + delta, elapsed, bootCount, wall,
            maxOf(grace.maxWallSeen, wall), grace.clockSuspect || (!sameBoot && wallBack),
        )
    }

    /** True once the unconfirmed time is past the policy's offline grace. */
    fun exceeded(grace: GraceState, policy: PocPolicy): Boolean =
        grace.unconfirmedMs > policy.graceHours * 3_600_000L
}
