/*
 * Paints a full-screen animated backdrop: three soft colored circles drift slowly over a dark
 * base, colored from an ambient palette adjusted by a mood offset. AuroraScreenBackground gathers
 * the palette, the mood offset and the accessibility flags, then passes them to AuroraBackground,
 * which derives the gradient stops and draws either the animated layers or a flat fill.
 */
package com.cymevio.verieon.ui.aurora

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.cymevio.verieon.ui.ambient.AmbientPalette
import com.cymevio.verieon.ui.ambient.LocalAmbientStore
import com.cymevio.verieon.ui.player.reduceMotionRequested
import com.cymevio.verieon.ui.player.reduceTransparencyRequested
import com.cymevio.verieon.ui.theme.DesignTokens
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Slow three-point gradient drift tinted by the ambient palette. The fallback
 * palette uses the default stops. Reduced motion or reduced transparency draws
 * a flat dark background instead.
 */
@Composable
fun AuroraBackground(
    palette: AmbientPalette,
    moodOffset: Float,
    reduceMotion: Boolean,
    reduceTransparency: Boolean,
    modifier: Modifier = Modifier,
) {
    // Stops are recomputed only when the palette or the mood offset changes, so recompositions
    // driven by the drift animation reuse the same value.
    val stops = remember(palette, moodOffset) {
        if (palette == AmbientPalette.FALLBACK) {
            defaultAuroraStops()
        } else {
            auroraGradientStops(palette, moodOffset)
        }
    }
    // The flat path returns before any animation state is created, so no infinite transition runs
    // while either flag is set.
    if (reduceMotion || reduceTransparency) {
        Box(
            modifier
                .fillMaxSize()
                .background(Color(AURORA_BASE_ARGB)),
        )
        return
    }

    // One shared spec makes all three colors cross-fade together over the same duration when the
    // palette changes.
    val crossfade: TweenSpec<Color> =
        tween(DesignTokens.AmbientCrossfadeMs, easing = DesignTokens.standardEasing)
    val violet by animateColorAsState(
        targetValue = Color(stops.violetArgb),
        animationSpec = crossfade,
        label = "auroraViolet",
    )
    val gold by animateColorAsState(
        targetValue = Color(stops.goldArgb),
        animationSpec = crossfade,
        label = "auroraGold",
    )
    val teal by animateColorAsState(
        targetValue = Color(stops.tealArgb),
        animationSpec = crossfade,
        label = "auroraTeal",
    )

    // Both drifts run on one transition with different periods (28 s and 37 s, each reversing), so
    // the blob positions fall out of step and repeat together only rarely.
    val drift = rememberInfiniteTransition(label = "auroraDrift")
    val driftA by drift.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(28000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "auroraDriftA",
    )
    // driftB starts at 1 and falls to 0, so it moves against driftA at the start.
    val driftB by drift.animateFloat(
        initialValue = 1f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(
            animation = tween(37000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "auroraDriftB",
    )

    Canvas(modifier.fillMaxSize()) {
        // The base fill is drawn first so the translucent circles blend over a known dark color,
        // not over whatever lies behind.
        drawRect(Color(AURORA_BASE_ARGB))
        val w = size.width
        val h = size.height

        // x sweeps from 0.18w to 0.48w; on a 1000 px wide canvas with driftA = 0.5, the center
        // sits at x = 330, y = 0.16h.
        val violetCenter = Offset(w * (0.18f + driftA * 0.30f), h * 0.16f)
        // The brush and the circle share the same center and radius, so the gradient reaches
        // transparent right at the circle's edge. Radii scale with width only.
        drawCircle(
            brush = Brush.radialGradient(
                colors = listOf(
                    violet.copy(alpha = 0.55f),
                    violet.copy(alpha = 0.18f),
                    Color.Transparent,
                ),
                center = violetCenter,
                radius = w * 0.75f,
            ),
            radius = w * 0.75f,
            center = violetCenter,
        )

        // x moves from 0.85w when driftB is 0 down to 0.50w when driftB is 1. y stays at
        // mid-height.
        val goldCenter = Offset(w * (0.85f - driftB * 0.35f), h * 0.48f)
        drawCircle(
            brush = Brush.radialGradient(
                colors = listOf(
                    gold.copy(alpha = 0.48f),
                    gold.copy(alpha = 0.15f),
                    Color.Transparent,
                ),
                center = goldCenter,
                radius = w * 0.65f,
            ),
            radius = w * 0.65f,
            center = goldCenter,
        )

        // Two drifts act on this circle: x spans 0.30w to 0.55w through driftB, and y rises from
        // 0.92h to 0.74h as driftA grows.
        val tealCenter = Offset(
            w * (0.30f + driftB * 0.25f),
            h * (0.92f - driftA * 0.18f),
        )
        drawCircle(
            brush = Brush.radialGradient(
                colors = listOf(
                    teal.copy(alpha = 0.50f),
                    teal.copy(alpha = 0.16f),
                    Color.Transparent,
                ),
                center = tealCenter,
                radius = w * 0.70f,
            ),
            radius = w * 0.70f,
            center = tealCenter,
        )
    }
}

@Composable
fun AuroraScreenBackground(
    moodDialViewModel: MoodDialViewModel = hiltViewModel(),
    paletteOverride: AmbientPalette? = null,
    modifier: Modifier = Modifier,
) {
    val ambientStore = LocalAmbientStore.current
    // The remembered flow gives a stable fallback source when no ambient store is provided, so
    // collectAsState keeps the same flow across recompositions.
    val fallbackPaletteFlow = remember { MutableStateFlow(AmbientPalette.FALLBACK) }
    val palette by (ambientStore?.palette ?: fallbackPaletteFlow)
        .collectAsState()
    val moodOffset by moodDialViewModel.offset.collectAsState()
    val context = LocalContext.current
    AuroraBackground(
        palette = paletteOverride ?: palette,
        moodOffset = moodOffset,
        reduceMotion = reduceMotionRequested(context),
        reduceTransparency = reduceTransparencyRequested(context),
        modifier = modifier,
    )
}
