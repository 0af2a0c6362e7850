package com.telririx.svxconnect.models

import kotlinx.serialization.Serializable

/**
 * Represents a talk group subscription with optional priority level.
 * 
 * Priority is indicated by using a + sign in the TG number, for example:
 * - "123456" means priority 0
 * - "123456+" means priority 1
 * - "123456++" means priority 2
 */
@Serializable
data class TalkGroup(
    /**
     * The talk group ID
     */
    val id: Long,
    
    /**
     * Priority level, given by the number of trailing + signs (0 by default)
     */
    val priority: Int = 0,
    
    /**
     * Whether this TG is monitored
     */
    val isMonitored: Boolean = true
) {
    companion object {
        /**
         * Parse a TG notation (e.g., "123456", "123456+") into a TalkGroup object
         * 
         * @param notation TG number with optional priority (+ signs)
         * @return TalkGroup object with parsed values, or null if invalid
         */
        fun parse(notation: String): TalkGroup? {
            if (notation.isBlank()) return null
            
            // Trimming happens before the + signs are counted, so "123 +" strips to "123 " and
            // then fails to parse, because the inner space stays.
            var tgNumber = notation.trim()
            var priority = 0
            
            // Count trailing + signs
            while (tgNumber.endsWith("+")) {
                priority++
                tgNumber = tgNumber.dropLast(1)
            }
            
            // Parse the remaining number
            val id = tgNumber.toLongOrNull()
            // The accepted range is 0 through 4294967295, the full unsigned 32-bit span, so
            // negative IDs and larger values yield null. A bare "+" or "++" leaves an empty number
            // and also yields null.
            return if (id != null && id in 0..4294967295) { // Valid TG range
                TalkGroup(id = id, priority = priority)
            } else {
                null
            }
        }
        
        /**
         * Parse a comma-delimited list of TG notations
         */
        fun parseList(notationList: String): List<TalkGroup> {
            // Entries that fail to parse are dropped silently, so "1,,x,2+" gives two talk groups
            // and an empty string gives an empty list.
            return notationList
                .split(',')
                .mapNotNull { parse(it.trim()) }
        }
        
        /**
         * Convert a list of TalkGroup objects back to comma-delimited notation
         */
        fun List<TalkGroup>.toNotation(): String {
            // The join uses a comma with no spaces, a form parseList reads back.
            return joinToString(",") { it.toNotation() }
        }
    }
    
    /**
     * Convert to notation format (e.g., "123456", "123456+", "123456++")
     */
    fun toNotation(): String {
        // Repeating "+" once per priority level keeps the output in the same form parse reads, so
        // "123456++" parses back to id 123456 with priority 2.
        val plusSigns = "+".repeat(priority)
        return "$id$plusSigns"
    }
    
    /**
     * Get display name without priority notation
     */
    fun getDisplayName(): String {
        return "TG ${id}"
    }
    
    /**
     * Get priority indicator for display
     */
    fun getPriorityIndicator(): String {
        return when (priority) {
            0 -> ""
            else -> "+".repeat(priority)
        }
    }
    
    /**
     * Get full display string with priority
     */
    fun getDisplayWithPriority(): String {
        return "TG ${id}${getPriorityIndicator()}"
    }
}
