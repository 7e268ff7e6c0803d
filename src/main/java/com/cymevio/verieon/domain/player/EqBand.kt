/*
 * Holds one equalizer band's center frequency and its current, minimum and maximum levels in
 * millibels.
 */
package com.cymevio.verieon.domain.player

data class EqBand(
    val index: Int,
    val centerFreqHz: Int,
    val levelMillibels: Int,
    val minLevelMillibels: Int,
    val maxLevelMillibels: Int
)
