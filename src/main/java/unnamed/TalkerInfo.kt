/*
 * Records a heard talker; the start time defaults to construction time.
 */
package unnamed

/**
 * Data class for heard talkers.
 */
data class TalkerInfo(
    val callsign: String,
    val talkGroup: Long,
    val startTimeMs: Long = System.currentTimeMillis()
) {
    /**
     * Truncates to whole seconds, so 1999 ms gives 1.
     */
    fun getDurationSeconds(): Long = (System.currentTimeMillis() - startTimeMs) / 1000

    fun getId(): String = "$callsign:$talkGroup:$startTimeMs"
}
