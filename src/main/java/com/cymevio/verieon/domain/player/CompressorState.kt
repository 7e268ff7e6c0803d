package com.cymevio.verieon.domain.player

import kotlin.math.abs
import kotlin.math.max

/**
 * Mutable per-stream compressor state.
 *
 * Attack (~5 ms): how fast the envelope catches a transient / clip peak.
 * Release (~150 ms): how slowly it lets go so the gain doesn't "pump".
 */
class CompressorState(sampleRate: Int) {

    private val attackCoeff = CompressorMath.smoothingCoeff(5f, sampleRate)
    private val releaseCoeff = CompressorMath.smoothingCoeff(150f, sampleRate)

    private var envelope = 0f
    private var gain = 1f

    /** Process one sample. Returns the gain-adjusted, clipped sample. */
    fun process(sample: Float): Float {
        val absSample = abs(sample)
        envelope = if (absSample > envelope) {
            // The envelope rises by at least 20% of the gap per sample, faster than the gain
            // attack.
            envelope + (absSample - envelope) * max(attackCoeff, 0.2f) // fast attack
        } else {
            envelope + (absSample - envelope) * releaseCoeff // slow release
        }
        val targetGain = CompressorMath.targetGain(envelope)
        // Gain falls at the attack rate and recovers at the release rate.
        gain += (targetGain - gain) * if (targetGain < gain) attackCoeff else releaseCoeff
        // Make-up gain can push quiet peaks past full scale, so the output is clamped to [-1, 1].
        return (sample * gain * CompressorMath.MAKEUP_GAIN).coerceIn(-1f, 1f)
    }

    fun reset() {
        envelope = 0f
        gain = 1f
    }
}
