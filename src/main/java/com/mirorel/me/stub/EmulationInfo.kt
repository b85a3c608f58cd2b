package com.mirorel.me.stub

import kotlinx.serialization.Serializable

/**
 * Metadata of a corresponding [Emulation]
 */
@Serializable
data class EmulationInfo(
    val duration: Double,
    val length: Double,
    val owner: String
)
