package com.telririx.svxconnect.managers

import kotlinx.serialization.Serializable

/** Local talker history. */
object LocalTalkerHistory {
    /** [endMs] is null while the talker is still active. */
    @Serializable data class Entry(val callsign: String, val tg: Long, val startMs: Long, val endMs: Long? = null) {
        /**
         * A finished entry counts from its end; a live one only from its start.
         */
        val lastActivityMs: Long get() = endMs ?: startMs
        val isActive: Boolean get() = endMs == null
    }
}
