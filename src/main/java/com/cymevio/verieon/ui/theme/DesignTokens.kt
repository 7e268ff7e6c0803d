package com.cymevio.verieon.ui.theme

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.ui.unit.dp

// Non-color design tokens: spacing, layout sizes, animation durations and easing.
// Colors live in Color.kt.
object DesignTokens {
    // Spacing scale (4dp base).
    val Space4 = 4.dp
    val Space8 = 8.dp
    val Space12 = 12.dp
    val Space16 = 16.dp
    val Space20 = 20.dp
    val Space24 = 24.dp
    val Space32 = 32.dp

    // Layout.
    val screenPadding = 20.dp
    val sectionGap = 24.dp
    val cardPadding = 16.dp
    val rowVerticalPadding = 12.dp

    // Touch targets.
    val minTouchTarget = 48.dp
    /**
     * 64dp leaves 4dp above and below the 56dp artwork and stays above minTouchTarget.
     */
    val queueRowMinHeight = 64.dp
    val RowArtworkSize = 56.dp
    val dragGripSize = minTouchTarget
    // UI motion
    const val UiAnimationMs = 320
    const val UiAnimationFastMs = 220
    // Navigation transitions — between UiAnimation (320) and Slow (600).
    const val TransitionAnimationMs = 450
    // Ambient backdrop crossfade.
    const val AmbientCrossfadeMs = 600
    /**
     * Equal to AmbientCrossfadeMs, and it must stay above TransitionAnimationMs (450).
     */
    const val TransitionAnimationSlowMs = 600
    /**
     * Control points (0.2, 0) and (0, 1) give a gentle start and a long ease-out toward the end.
     */
    val standardEasing = CubicBezierEasing(0.2f, 0f, 0f, 1f)

    object Orbit {
        // One full disc turn, in milliseconds.
        const val ROTATION_PERIOD_MS = 20_000L
    }
}
