package com.cymevio.verieon.domain.player

import kotlin.math.sqrt

/**
 * Pure silence-detection math for [SilenceSkipAudioProcessor], kept apart from the
 * Media3 types. Amplitudes are normalized to [0,1].
 */
object SilenceSkipMath {

    /** Normalized RMS below which a window is counted as silence (≈ -48 dBFS). */
    const val SILENCE_THRESHOLD = 0.004f

    /** Fade-out / fade-in duration in [SkipSilenceMode.FADE], in milliseconds. */
    const val FADE_MS = 30L

    /**
     * Minimum continuous silence before skipping starts. For OFF, Long.MAX_VALUE is never reached.
     */
    fun minSilenceMs(mode: SkipSilenceMode): Long = when (mode) {
        SkipSilenceMode.FADE -> 500L
        SkipSilenceMode.INSTANT -> 250L
        SkipSilenceMode.OFF -> Long.MAX_VALUE
    }

    /** RMS of the first [count] 16-bit PCM samples, normalized to [0,1]. */
    fun rms(samples: ShortArray, count: Int): Float {
        // An empty window returns 0, which counts as silent.
        if (count <= 0) return 0f
        var sum = 0.0
        for (i in 0 until count) {
            // Dividing by 32768 maps -32768..32767 into [-1, 1).
            val v = samples[i] / 32768.0
            sum += v * v
        }
        return sqrt(sum / count).toFloat()
    }
}
