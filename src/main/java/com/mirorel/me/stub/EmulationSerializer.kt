/*
 * Converts an Emulation to and from a six-element structure, storing its motion and cells as
 * strings instead of nested objects. A string is one of three markers ("none", "null", "block") or
 * a JSON document, which tells apart an empty box, a box holding null, a blocked box and a box
 * holding a value. The deserializer collects the fields in any order and builds the Emulation only
 * once the decoder signals the end of the structure. The serializer writes all six elements every
 * time, in index order.
 */
package com.mirorel.me.stub

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.json.Json

class EmulationSerializer : KSerializer<Emulation> {
    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.mirorel.motion_emulator.data.Emulation") {
            // Elements 0–5 are the indices deserialize matches on and serialize writes to, so
            // reordering or inserting an element means changing both methods.
            element("trace", Trace.serializer().descriptor)
            element("motion", String.serializer().descriptor)
            element("cells", String.serializer().descriptor)
            element("velocity", Double.serializer().descriptor)
            element("repeat", Int.serializer().descriptor)
            element("satellites", Int.serializer().descriptor)
        }

    override fun deserialize(decoder: Decoder): Emulation {
        var trace: Trace? = null
        // Motion and cells start as EmptyBox, so input without these keys decodes to EmptyBox,
        // which serialize writes back as "none".
        var motion: Box<Motion> = EmptyBox()
        var cells: Box<CellTimeline> = EmptyBox()
        var velocity: Double? = null
        var repeat: Int? = null
        var satellites: Int? = null
        return decoder.decodeStructure(descriptor) {
            while (true) {
                when (val index = decodeElementIndex(descriptor)) {
                    // The nullable serializer lets an explicit null parse, but requireNotNull at
                    // the end still rejects it.
                    0 -> trace = decodeSerializableElement(
                        descriptor, index, Trace.serializer().nullable
                    )

                    1 -> {
                        val motionString = decodeStringElement(descriptor, index)
                        // "null" gives Box(null) and "block" gives BlockBox(), while text such as
                        // a JSON object is parsed as a Motion and wrapped in a Box.
                        motion = when (motionString) {
                            "none" -> EmptyBox()
                            "null" -> Box(null)
                            "block" -> BlockBox()
                            else -> Box(Json.decodeFromString(Motion.serializer(), motionString))
                        }
                    }

                    2 -> {
                        val cellsString = decodeStringElement(descriptor, index)
                        cells = when (cellsString) {
                            "none" -> EmptyBox()
                            "null" -> Box(null)
                            "block" -> BlockBox()
                            else -> Box(Json.decodeFromString(CellTimeline.serializer(), cellsString))
                        }
                    }

                    3 -> {
                        velocity = decodeDoubleElement(descriptor, index)
                    }

                    4 -> {
                        repeat = decodeIntElement(descriptor, index)
                    }

                    5 -> {
                        satellites = decodeIntElement(descriptor, index)
                    }

                    // Trace, velocity, repeat and satellites have no defaults, so if any is
                    // missing, requireNotNull throws IllegalArgumentException.
                    CompositeDecoder.DECODE_DONE -> return@decodeStructure Emulation(
                        requireNotNull(trace),
                        motion,
                        cells,
                        requireNotNull(velocity),
                        requireNotNull(repeat),
                        requireNotNull(satellites)
                    )
                }
            }
            // The loop exits only through return@decodeStructure, so this line only satisfies the
            // lambda's return type.
            error("unreachable")
        }
    }

    override fun serialize(encoder: Encoder, value: Emulation) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, Trace.serializer(), value.trace)
            // This reverses the decoding table: a Box holding null becomes "null" and a Box
            // holding a value becomes that value's JSON string.
            val motionString = when (val motion = value.motion) {
                is EmptyBox -> "none"
                is BlockBox -> "block"
                else -> motion.value?.let { Json.encodeToString(Motion.serializer(), it) }
                    ?: "null"
            }
            encodeStringElement(descriptor, 1, motionString)
            val cellsString = when (val cells = value.cells) {
                is EmptyBox -> "none"
                is BlockBox -> "block"
                else -> cells.value?.let {
                    Json.encodeToString(CellTimeline.serializer(), it)
                } ?: "null"
            }
            encodeStringElement(descriptor, 2, cellsString)
            encodeDoubleElement(descriptor, 3, value.velocity)
            encodeIntElement(descriptor, 4, value.repeat)
            // satelliteCount is written under the element name satellites, which deserialize
            // passes as Emulation's sixth constructor argument.
            encodeIntElement(descriptor, 5, value.satelliteCount)
        }
    }

}
