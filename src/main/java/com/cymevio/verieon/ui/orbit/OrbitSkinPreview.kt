package com.cymevio.verieon.ui.orbit

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/** Small preview: a gold disc with its rings and a few queue dots in orbit. */
@Composable
fun OrbitSkinPreview(modifier: Modifier = Modifier) {
    Canvas(
        modifier
            .fillMaxSize()
            .background(OrbitTokens.Background)
            .semantics { contentDescription = "Preview for Orbit" },
    ) {
        val c = center
        val disc = min(size.width, size.height) * 0.18f
        drawCircle(
            Brush.radialGradient(listOf(OrbitTokens.Violet.copy(alpha = 0.35f), Color.Transparent), c, disc * 4f),
            radius = disc * 4f,
            center = c,
        )
        drawCircle(OrbitTokens.RingDim, radius = disc * 1.35f, center = c, style = Stroke(1.dp.toPx()))
        drawCircle(OrbitTokens.RingViolet, radius = disc * 1.9f, center = c, style = Stroke(1.dp.toPx()))
        drawCircle(OrbitTokens.surface, radius = disc, center = c)
        drawCircle(OrbitTokens.gold, radius = disc, center = c, style = Stroke(2.dp.toPx()))
        drawCircle(OrbitTokens.gold, radius = disc * 0.22f, center = c)
        for (i in 0 until 4) {
            val a = Math.toRadians(-60.0 + i * 40.0)
            val p = Offset(c.x + disc * 1.9f * cos(a).toFloat(), c.y + disc * 1.9f * sin(a).toFloat())
            drawCircle(if (i == 0) OrbitTokens.gold else OrbitTokens.ringGold, radius = 3.dp.toPx(), center = p)
        }
    }
}
