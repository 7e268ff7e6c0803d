/*
 * Turns the disc at constant speed from the angle for the current progress, over the track's
 * remaining time.
 */
package com.cymevio.verieon.ui.orbit

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

import com.cymevio.verieon.ui.player.PlayerStyleState

internal suspend fun spinDisc(
    state: PlayerStyleState,
    durationMs: Long,
    progress: Float,
    discRotationAnim: Animatable<Float, AnimationVector1D>,
) {
    // When playback is paused or the duration is unknown or zero, the function returns and the
    // disc keeps its current angle.
    if (!state.isPlaying || durationMs <= 0L) return
    val startAngle = discRotationDegrees(progress)
    discRotationAnim.snapTo(startAngle)
    // For example, progress 0.25 of a 200000 ms track gives 150000 ms and a 270° sweep; at
    // progress 1 the floor of 1 ms keeps the tween duration positive.
    val remainingMs = ((1f - progress) * durationMs).toLong().coerceAtLeast(1L)
    discRotationAnim.animateTo(
        targetValue = startAngle + (1f - progress) * 360f,
        animationSpec = tween(remainingMs.toInt(), easing = LinearEasing),
    )
}
