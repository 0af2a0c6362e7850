/*
 * Checks that SettingsCodec.decode splits a pushed JSON settings object into accepted typed values
 * and refused key names.
 */
package com.telririx.svxconnect.pocshare

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Test

class SettingsCodecTest {
    @Test
    fun decodeKeepsValidValuesAndRefusesOutOfRangeOnes() {
        val envelope = Json.parseToJsonElement(
            """{"rogerBeepVolume":150,"ttsVolume":40,"pttBorderColor":4294967296,
               |"showDiagnostics":"true","orientationLock":2,"no_such_key":1}""".trimMargin()
        ).jsonObject
        // The refused names come back in alphabetical order, not in the order of the JSON object.
        val result = SettingsCodec.INSTANCE.decode(envelope)
        assertEquals(
            mapOf("ttsVolume" to ConfigValue.ConfigInteger(40), "orientationLock" to ConfigValue.ConfigInteger(2)),
            result.accepted,
        )
        // Out of range (0..100, uint32 colour) and quoted booleans are refused; names that are no key are dropped.
        assertEquals(listOf("pttBorderColor", "rogerBeepVolume", "showDiagnostics"), result.refused)
    }
}
