/*
 * Checks the JSON shape produced by EmulationSerializer: each Box is written as a string, either a
 * marker for empty, withheld or null content, or the content's own JSON embedded as text. The
 * satelliteCount property appears under the key satellites. Decoding turns each marker back into
 * its Box subclass.
 */
package com.mirorel.me.stub

import kotlinx.serialization.json.Json
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs
import kotlin.test.assertNull

class EmulationSerializerTest {
    private val trace = Trace(listOf(listOf(1.0, 2.0), listOf(3.0, 4.0)))
    private val motion = Motion(listOf(listOf(0.5, 0.25)))
    private val traceJson = """"trace":{"points":[[1.0,2.0],[3.0,4.0]]}"""
    /**
     * The motion box carries Motion as embedded JSON text, so its quotes are escaped rather than
     * forming a nested object.
     */
    private val fullJson = """{$traceJson,"motion":"{\"moments\":[[0.5,0.25]]}","cells":"block",""" +
        """"velocity":1.5,"repeat":2,"satellites":7}"""
    private val emptyJson = """{$traceJson,"motion":"none","cells":"null","velocity":1.5,"repeat":2,"satellites":7}"""

    @Test
    fun encodesEachBoxKindAsItsMarker() {
        assertEquals(fullJson, Json.encodeToString(Emulation(trace, Box(motion), BlockBox(), 1.5, 2, 7)))
        assertEquals(emptyJson, Json.encodeToString(Emulation(trace, EmptyBox(), Box(null), 1.5, 2, 7)))
    }

    @Test
    fun decodesMarkersBackToBoxKinds() {
        val full = Json.decodeFromString<Emulation>(fullJson)
        assertEquals(trace, full.trace)
        assertEquals(motion, full.motion.value)
        assertIs<BlockBox<*>>(full.cells)
        assertEquals(Triple(1.5, 2, 7), Triple(full.velocity, full.repeat, full.satelliteCount))
        val empty = Json.decodeFromString<Emulation>(emptyJson)
        assertIs<EmptyBox<*>>(empty.motion)
        // This compares the exact class, because EmptyBox and BlockBox are subclasses of Box and
        // an assertIs<Box> check would pass for either.
        assertEquals<Any>(Box::class, empty.cells::class)
        assertNull(empty.cells.value)
    }

    @Test
    fun decodesAbsentBoxesAsEmptyAndFailsOnAbsentRequiredFields() {
        val bare = Json.decodeFromString<Emulation>("""{$traceJson,"velocity":1.5,"repeat":2,"satellites":7}""")
        assertIs<EmptyBox<*>>(bare.motion)
        assertIs<EmptyBox<*>>(bare.cells)
        // A null trace, a missing trace and a missing velocity each fail. Kotlinx serialization
        // exceptions extend IllegalArgumentException.
        listOf(
            """{"trace":null,"velocity":1.5,"repeat":2,"satellites":7}""",
            """{"velocity":1.5,"repeat":2,"satellites":7}""",
            """{$traceJson,"repeat":2,"satellites":7}"""
        ).forEach { assertFailsWith<IllegalArgumentException>(it) { Json.decodeFromString<Emulation>(it) } }
    }
}
