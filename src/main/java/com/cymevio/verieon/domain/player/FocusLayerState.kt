/*
 * One ambient sound layer with its play flag and volume, stopped at half volume by default.
 */
package com.cymevio.verieon.domain.player

data class FocusLayerState(
    val sound: FocusSound,
    val playing: Boolean = false,
    val volume: Float = 0.5f,
)
