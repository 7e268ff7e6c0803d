package com.cymevio.verieon.domain.player

import kotlin.math.exp
import kotlin.math.pow

/**
 * Pure DSP math for the compressor.
 * Stateless helpers — the per-stream mutable state lives in [CompressorState].
 */
object CompressorMath {

    /** ~-18 dBFS as a linear amplitude: 10^(-18/20). */
    const val THRESHOLD_LINEAR = 0.1259f

    /** 4:1 compression ratio above threshold. */
    const val RATIO = 4f

    /** Flat make-up gain (~+3 dB) to keep overall loudness usable. */
    const val MAKEUP_GAIN = 1.4125f

    /**
     * Target gain for the current input [level] (post smoothing). Returns unity
     * gain below threshold (clean quiet music); compression curve above it.
     */
    fun targetGain(level: Float): Float {
        // Boundary included: a level equal to the threshold gets unity gain.
        if (level <= THRESHOLD_LINEAR) return 1.0f

        val overshoot = level / THRESHOLD_LINEAR
        // Overshoot above threshold is reduced by the ratio: overshoot^(1/RATIO).
        val reduction = overshoot.pow(1f / RATIO)
        // Example: level 0.5036 (4× threshold) gives reduction 4^0.25 ≈ 1.414 and compressed ≈
        // 0.178. The gain is ≈ 0.354.
        val compressed = reduction * THRESHOLD_LINEAR
        // Clamped so the result never boosts. Make-up gain is applied by the caller.
        return (compressed / level).coerceIn(0f, 1f)
    }

    /**
     * Per-sample smoothing coefficient for an envelope follower, as a one-pole
     * alpha in [0, 1]. [timeMs] is the attack or release window in milliseconds.
     */
    fun smoothingCoeff(timeMs: Float, sampleRate: Int): Float {
        // A non-positive time or rate returns 1, which makes the follower track the input
        // instantly.
        if (timeMs <= 0f || sampleRate <= 0) return 1f
        val timeSec = timeMs / 1000f
        // Example: at 48 kHz, 5 ms gives ≈ 0.00416 and 150 ms gives ≈ 0.000139.
        return 1f - exp(-1f / (sampleRate * timeSec))
    }
}
