package com.telririx.svxconnect.pocshare

import kotlinx.serialization.Serializable

/**
 * Operating policy. Every field is optional on the wire; the effective values
 * fall back to [DEFAULT_GRACE_HOURS] / [DEFAULT_CHECK_INTERVAL_SEC].
 */
@Serializable
data class PocPolicy(
    val offlineGraceHours: Long? = null,
    /** "wipe" enables [wipeWhenGraceExceeded]. */
    val offlineAction: String? = null,
    val statusCheckIntervalSec: Long? = null,
) {
    /** Offline grace period in hours, never negative. */
    val graceHours: Long get() = (offlineGraceHours ?: DEFAULT_GRACE_HOURS).coerceAtLeast(0)
    /**
     * Compared exactly and case-sensitively, so a null, "Wipe" or any other value leaves wiping
     * off.
     */
    val wipeWhenGraceExceeded: Boolean get() = offlineAction == "wipe"
    /** Seconds between status checks, at least 60. */
    val checkIntervalSec: Long get() = (statusCheckIntervalSec ?: DEFAULT_CHECK_INTERVAL_SEC).coerceAtLeast(60)

    /**
     * A default grace of 720 hours is 30 days; the 900-second check interval is 15 minutes, above
     * the 60-second floor.
     */
    companion object {
        const val DEFAULT_GRACE_HOURS = 720L
        const val DEFAULT_CHECK_INTERVAL_SEC = 900L
    }
}
