package com.cymevio.verieon.ui.waveform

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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.floor
import kotlin.math.sin

/**
 * Animated waveform of vertical bars.
 *
 * Each bar has a base size derived from the provided [seed] (so a given seed
 * always renders the same base waveform) and is pulsed by an infinite
 * transition with `tween(2000, LinearEasing)` when [isPlaying] is true. When
 * paused, the bars are drawn at phase zero.
 */
@Composable
fun WaveformBars(
    seed: String,
    isPlaying: Boolean,
    modifier: Modifier = Modifier,
    barCount: Int = 48,
    height: Dp = 120.dp,
    barColor: Color = WaveformTokens.Green,
    barWidth: Dp = 3.dp,
    gap: Dp = 2.dp,
) {
    val infinite = rememberInfiniteTransition(label = "waveformLive")
    val phase by infinite.animateFloat(
        initialValue = 0f,
        targetValue = (PI * 2).toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 2_000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "waveformPhase",
    )
    // The transition keeps running while paused. Only its value is replaced by zero.
    val effectivePhase = if (isPlaying) phase else 0f

    // Heights are recomputed only when the seed or bar count changes.
    val base = remember(seed, barCount) { waveformBarFractions(seed, barCount) }

    Row(
        modifier = modifier.height(height),
        horizontalArrangement = Arrangement.spacedBy(gap),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        base.forEachIndexed { index, fraction ->
            val pulse = (sin(index * 0.9f + effectivePhase) * 0.20f + 0.80f)
            // With base heights of at least 0.25, the smallest fill is 0.25 * 0.6 = 0.15.
            val fill = (fraction * pulse).coerceIn(0.12f, 1f)
            Box(
                modifier = Modifier
                    .width(barWidth)
                    .height(height * fill)
                    .background(barColor, RoundedCornerShape(2.dp)),
            )
        }
    }
}

/**
 * Small waveform of 12 bars centered on a rounded panel background.
 */
@Composable
fun MiniWaveformIcon(
    videoId: String,
    active: Boolean,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .background(WaveformTokens.Panel, RoundedCornerShape(12.dp)),
        contentAlignment = Alignment.Center,
    ) {
        WaveformBars(
            seed = videoId,
            isPlaying = active,
            modifier = Modifier.fillMaxWidth(0.7f),
            barCount = 12,
            height = 28.dp,
            barWidth = 2.dp,
            gap = 2.dp,
        )
    }
}

/**
 * Derives a deterministic set of bar heights (0.25..1) from a seed using a
 * repeatable pseudo-random function.
 */
fun waveformBarFractions(seed: String, count: Int): List<Float> {
    val hash = seed.hashCode()
    return List(count) { index ->
        val randomValue = sin(hash * 0.017 + index * 12.9898) * 43_758.5453
        // Subtracting floor keeps the fraction in 0 until 1 for negative values too, e.g. -3.7 -
        // (-4) = 0.3, so heights stay in 0.25 until 1.
        val fractional = randomValue - floor(randomValue)
        0.25f + 0.75f * fractional.toFloat()
    }
}
