/*
 * Checks that EmulationInfo encodes to exactly this JSON, with keys duration, length and owner in
 * that order, and decodes back to an equal value.
 */
package com.mirorel.me.stub

import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals

class EmulationInfoTest {
    @Test
    fun carriesInfoAsJsonBothWays() {
        val info = EmulationInfo(12.5, 340.0, "tester")
        val json = """{"duration":12.5,"length":340.0,"owner":"tester"}"""
        assertEquals(json, Json.encodeToString(info))
        assertEquals(info, Json.decodeFromString<EmulationInfo>(json))
    }
}
