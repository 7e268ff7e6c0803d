/*
 * Holds one saved equalizer setup: the preset, band gains, bass boost and speed.
 */
package com.cymevio.verieon.domain.player

data class EqState(
    val preset: String = "flat",
    val bands: List<Int> = emptyList(),
    val bassBoost: Int = 0,
    val speed: Float = 1f,
)
