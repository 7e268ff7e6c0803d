/*
 * Grows the pulse scale linearly from its current value to 1.35 over 450 ms, suspending until the
 * animation finishes or is cancelled.
 */
package com.cymevio.verieon.ui.orbit

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

internal suspend fun animatePulse(pulseScale: Animatable<Float, AnimationVector1D>) {
    pulseScale.animateTo(1.35f, tween(450, easing = LinearEasing))
}
