package com.mirorel.me.stub

import kotlinx.serialization.Serializable

/**
 * A recorded route with the motion and cell data played back along it
 */
@Serializable(with = EmulationSerializer::class)
data class Emulation(
    val trace: Trace,
    val motion: Box<Motion>,
    val cells: Box<CellTimeline>,
    val velocity: Double,
    val repeat: Int,
    val satelliteCount: Int
)
