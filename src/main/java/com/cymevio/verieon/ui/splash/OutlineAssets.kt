package com.cymevio.verieon.ui.splash

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure

/**
 * Geometry for the outline stroke animation: a [PathMeasure] over the
 * outline, the stroke brush, a reusable [segment] buffer that receives the
 * visible portion of the outline, and the glow and core stroke widths in
 * pixels.
 */
data class OutlineAssets(
    val measure: PathMeasure,
    val brush: Brush,
    val segment: Path,
    val glowWidthPx: Float,
    val coreWidthPx: Float,
)
