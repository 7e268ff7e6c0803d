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
    val ScreenPadding = 20.dp
    val SectionGap = 24.dp
    val CardPadding = 16.dp
    val RowVerticalPadding = 12.dp

    // Touch targets.
    val MinTouchTarget = 48.dp
    /**
     * 64dp leaves 4dp above and below the 56dp artwork and stays above MinTouchTarget.
     */
    val QueueRowMinHeight = 64.dp
    val RowArtworkSize = 56.dp
    val DragGripSize = 48.dp // same size as MinTouchTarget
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
    val StandardEasing = CubicBezierEasing(0.2f, 0f, 0f, 1f)
}
