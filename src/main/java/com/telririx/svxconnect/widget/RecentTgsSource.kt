package com.telririx.svxconnect.widget

import kotlinx.serialization.Serializable

/**
 * Herkunft der Talkgroup-Liste eines Widget-Snapshots. Eine leere Liste allein
 * unterscheidet nicht, woher (bzw. ob überhaupt) Einträge stammen.
 */
@Serializable
enum class RecentTgsSource {
    /** Einträge aus dem Verlauf. */
    HISTORY,

    /** Einträge aus einem Fallback statt aus dem Verlauf. */
    SWITCHABLE_FALLBACK,

    /** Keine Einträge vorhanden. */
    EMPTY
}
