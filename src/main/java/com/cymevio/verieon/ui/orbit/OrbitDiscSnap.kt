/*
 * Jumps the disc's rotation, with no animation, to the angle that discRotationDegrees gives for
 * progress.
 */
package com.cymevio.verieon.ui.orbit

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal suspend fun snapDiscRotation(discRotationAnim: Animatable<Float, AnimationVector1D>, progress: Float) {
    discRotationAnim.snapTo(discRotationDegrees(progress))
}
