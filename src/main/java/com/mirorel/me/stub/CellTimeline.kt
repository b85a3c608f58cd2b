package com.mirorel.me.stub

import kotlinx.serialization.Serializable

/**
 * Cell data played back along an [Emulation]
 */
@Serializable
data class CellTimeline(
    val cells: List<String>
)
