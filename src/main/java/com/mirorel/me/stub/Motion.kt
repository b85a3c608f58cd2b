package com.mirorel.me.stub

import kotlinx.serialization.Serializable

/**
 * Sensor values of each moment of an [Emulation]
 */
@Serializable
data class Motion(
    val moments: List<List<Double>>
)
