package unnamed

/** A talk session of the live feed (talk_start / talk_stop, snapshot sessions); key = CALLSIGN-startMs, endMs null while active. */
data class TalkSession(
    @JvmField val key: String,
    @JvmField val callsign: String,
    @JvmField val startMs: Long,
    @JvmField val endMs: Long?,
    @JvmField val location: String,
    @JvmField val tg: Int,
) {
    /** Time of the session's latest event: its end, or its start while it is active. */
    fun timestamp(): Long = endMs ?: startMs
}
