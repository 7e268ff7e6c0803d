/*
 * Draws a row of thin vertical bars whose heights come from a string seed and, while playing,
 * ripple with a looping sine phase. barFractions turns the seed into a list of fractions,
 * recomputed only when the seed or bar count changes. The composable multiplies each fraction by a
 * wave factor and clamps the result before sizing a 2 dp wide bar inside a 24 dp tall row.
 */
package com.cymevio.verieon.ui.neon

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.sin

/** Decorative waveform strip — not an analyzed audio waveform, just stable bars derived from
 * [seed], animated rhythmically while [isPlaying]. */
@Composable
fun NeonWaveformStrip(
    seed: String,
    isPlaying: Boolean,
    modifier: Modifier = Modifier,
    barCount: Int = 48,
    barColor: Color = NeonTokens.cyan,
) {
    val transition = rememberInfiniteTransition(label = "neonWave")
    // Phase sweeps linearly from 0 to 2π every 2400 ms and restarts; since sine repeats at 2π, the
    // restart causes no visible jump.
    val phase by transition.animateFloat(
        initialValue = 0f,
        targetValue = (2f * PI).toFloat(),
        animationSpec = infiniteRepeatable(tween(2400, easing = LinearEasing), RepeatMode.Restart),
        label = "neonWavePhase",
    )
    // Freeze the animation when not playing.
    val effectivePhase = if (isPlaying) phase else 0f

    // Kept across recompositions, so bar heights change only when seed or barCount does.
    val base = remember(seed, barCount) { barFractions(seed, barCount) }

    Row(
        modifier = modifier.height(24.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        base.forEachIndexed { index, fraction ->
            val wave = 0.8f + 0.2f * sin(index * 0.9f + effectivePhase)
            // The wave lies in [0.6, 1], so scaled lies in [0.15, 1]; for example, fraction 0.25
            // with wave 0.6 gives 0.15, a bar 3.6 dp tall.
            val scaled = (fraction * wave).coerceIn(0.15f, 1f)
            Box(
                modifier = Modifier
                    .width(2.dp)
                    .height((24 * scaled).dp)
                    .background(barColor)
            )
        }
    }
}

/** Pseudo-random bar heights in [0.25, 1), stable for a given [seed]. */
internal fun barFractions(seed: String, count: Int): List<Float> {
    // Equal seeds give equal hash codes, so the same seed yields the same fractions.
    val h = seed.hashCode().toDouble()
    val list = ArrayList<Float>(count)
    for (i in 0 until count) {
        val v = sin(i * 12.9898 + h * 0.013) * 43758.5453
        // Subtracting the floor keeps only the fractional part, in [0, 1), even when v is
        // negative; for example, v = -2.3 gives 0.7.
        val frac = (v - kotlin.math.floor(v)).toFloat()
        // Maps [0, 1) onto [0.25, 1).
        list.add(0.25f + 0.75f * frac)
    }
    return list
}
