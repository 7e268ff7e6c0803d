/*
 * Maps preset ids to display names and to gains per band in millibels. gainsForBandCount spaces
 * the bands evenly over 0..1 and linearly interpolates the preset's control-point curve at each
 * one. clampGain then fits a gain into a given min..max range.
 */
package com.cymevio.verieon.domain.player

import kotlin.ranges.coerceIn

object EqPresets {
    val PRESET_IDS = listOf("flat", "bass", "treble", "vocal", "custom")

    /**
     * Any id not matched here, including unknown ones, is shown as "Flat".
     */
    fun displayName(presetId: String): String = when (presetId) {
        "bass" -> "Bass Boost"
        "treble" -> "Treble"
        "vocal" -> "Vocal"
        "custom" -> "Custom"
        else -> "Flat"
    }

    /** Control points (band position 0..1, gain in millibels). */
    private fun controlPoints(presetId: String): List<Pair<Float, Int>> = when (presetId) {
        "bass" -> listOf(
            0f to 900, 0.25f to 600, 0.5f to 0, 0.75f to -200, 1f to -300,
        )
        "treble" -> listOf(
            0f to -300, 0.25f to -200, 0.5f to 0, 0.75f to 500, 1f to 800,
        )
        "vocal" -> listOf(
            0f to -400, 0.25f to 0, 0.5f to 500, 0.75f to 600, 1f to 100,
        )
        else -> listOf(0f to 0, 1f to 0)
    }

    fun gainsForBandCount(presetId: String, bandCount: Int): List<Int> {
        require(bandCount > 0) { "bandCount must be > 0" }
        // A single band returns 0 whatever the preset, which also avoids dividing by zero in
        // bandCount - 1.
        if (bandCount == 1) return listOf(0)
        val points = controlPoints(presetId)
        return (0 until bandCount).map { band ->
            val pos = band.toFloat() / (bandCount - 1)
            interpolate(points, pos)
        }
    }

    private fun interpolate(points: List<Pair<Float, Int>>, pos: Float): Int {
        // Positions at or beyond the curve's ends take the end gains unchanged.
        if (pos <= points.first().first) return points.first().second
        if (pos >= points.last().first) return points.last().second
        for (i in 0 until points.size - 1) {
            val (x0, y0) = points[i]
            val (x1, y1) = points[i + 1]
            if (pos in x0..x1) {
                // Guards a segment of zero width, which would otherwise divide by zero.
                if (x1 == x0) return y0
                val t = (pos - x0) / (x1 - x0)
                // Example: "treble" with 9 bands puts band 1 at 0.125, between -300 and -200, so t
                // is 0.5 and the gain is -250. toInt truncates toward zero.
                return (y0 + (y1 - y0) * t).toInt()
            }
        }
        return points.last().second
    }

    /**
     * The clamp runs before toShort, so the narrowing cannot wrap while the bounds are themselves
     * Shorts.
     */
    fun clampGain(gainMillibels: Int, minLevel: Short, maxLevel: Short): Short =
        gainMillibels.coerceIn(minLevel.toInt(), maxLevel.toInt()).toShort()
}
