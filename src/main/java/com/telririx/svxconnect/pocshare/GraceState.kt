package com.telririx.svxconnect.pocshare

import kotlinx.serialization.Serializable

/**
 * Persisted grace state: [unconfirmedMs] is the accumulated unconfirmed time, and the
 * remaining fields are the clock baselines of the last tick (elapsed time, boot count and
 * wall clock), the highest wall-clock value seen so far, and a sticky [clockSuspect] flag.
 */
@Serializable
data class GraceState(
    val unconfirmedMs: Long = 0,
    val lastTickElapsed: Long = 0,
    val lastTickBootCount: Int = UNSET,
    val lastTickWall: Long = 0,
    val maxWallSeen: Long = 0,
    val clockSuspect: Boolean = false
) {
    /**
     * UNSET is Int.MIN_VALUE rather than 0, so a state that never recorded a boot count can be
     * told apart from a real boot count of zero.
     */
    companion object {
        /** Marks a boot count that has not been recorded yet. */
        const val UNSET = Int.MIN_VALUE
    }
}
