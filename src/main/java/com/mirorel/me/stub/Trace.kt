package com.mirorel.me.stub

import kotlinx.serialization.Serializable

/**
 * The route of an [Emulation]: latitude and longitude of each point
 */
@Serializable
data class Trace(
    val points: List<List<Double>>
)
