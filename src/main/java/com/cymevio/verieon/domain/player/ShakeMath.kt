package com.cymevio.verieon.domain.player

import kotlin.math.sqrt

/**
 * Pure shake-gesture math for [ShakeDetector].
 *
 * A "shake" is a sudden acceleration well above 1g (gravity). We take the magnitude
 * of the three-axis acceleration vector, subtract gravity and compare against a threshold.
 */
object ShakeMath {

    /** Acceleration above 1g (m/s²) that counts as a shake. */
    const val SHAKE_THRESHOLD_G = 2.7f

    /** Minimum time between two shake events, so one physical shake fires once. */
    const val SHAKE_DEBOUNCE_MS = 1500L

    /**
     * Returns true when the accelerometer [x], [y], [z] (m/s²) vector's magnitude, less
     * gravity, reaches the shake threshold.
     */
    fun isShake(x: Float, y: Float, z: Float): Boolean {
        val magnitude = sqrt(x * x + y * y + z * z)
        // At rest the magnitude is about 9.81, giving roughly 0. A shake needs a magnitude of at
        // least 9.80665 + 2.7 = 12.50665 m/s², in any orientation.
        val aboveGravity = magnitude - 9.80665f // standard gravity, m/s²
        return aboveGravity >= SHAKE_THRESHOLD_G
    }
}
