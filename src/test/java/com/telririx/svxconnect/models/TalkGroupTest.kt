/*
 * Checks TalkGroup parsing of comma-separated IDs whose trailing plus signs give the priority, and
 * the round trip back to that notation.
 */
package com.telririx.svxconnect.models

import com.telririx.svxconnect.models.TalkGroup.Companion.toNotation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TalkGroupTest {
    @Test
    fun monitoredNotationKeepsPrioritiesAndDropsBadEntries() {
        // Each trailing + raises the priority by one. The blank item, "x", a bare "+", a negative
        // ID and 4294967296 (one past the uint32 maximum) are skipped, and " 8000" loses its
        // space.
        val groups = TalkGroup.parseList("8++,1745+, 8000,,x,+,-5,4294967296")
        assertEquals(listOf(8L to 2, 1745L to 1, 8000L to 0), groups.map { it.id to it.priority })
        assertEquals("8++,1745+,8000", groups.toNotation())
    }

    @Test
    fun innerSpaceBeforePlusIsRefused() {
        assertNull(TalkGroup.parse("123 +"))
        assertEquals(4294967295L, TalkGroup.parse("4294967295")?.id)
    }
}
