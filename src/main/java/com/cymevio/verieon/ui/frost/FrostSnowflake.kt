/*
 * Draws a six-armed snowflake inside a Canvas. Three strokes through the centre make the arms,
 * then six dots are placed along them. Every length comes from the canvas's shorter side, so the
 * figure scales with the modifier's bounds.
 */
package com.cymevio.verieon.ui.frost

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

@Composable
fun FrostSnowflake(
    color: Color = FrostTokens.ice,
    modifier: Modifier = Modifier,
) {
    androidx.compose.foundation.Canvas(modifier = modifier) {
        val cx = size.width / 2f
        val cy = size.height / 2f
        val radius = size.minDimension / 2f
        // Round caps add half the stroke width (0.07 of radius) past each end, so the arms reach
        // 0.99 of the radius and stay inside the canvas. For a 200×100 canvas that is 46 + 3.5 =
        // 49.5 against a radius of 50.
        val armLen = radius * 0.92f
        val tipR = radius * 0.62f
        val dirs = 3
        // Each line passes through the centre, so three lines give six arms.
        repeat(dirs) { k ->
            val ang = k * PI / dirs
            val dx = cos(ang).toFloat()
            val dy = sin(ang).toFloat()
            drawLine(
                color = color,
                start = Offset(cx - dx * armLen, cy - dy * armLen),
                end = Offset(cx + dx * armLen, cy + dy * armLen),
                strokeWidth = size.minDimension * 0.07f,
                cap = StrokeCap.Round,
            )
        }
        // Six steps of PI/3 cover the full circle. This puts one dot on each arm, including the
        // opposite halves of the three lines.
        repeat(dirs * 2) { k ->
            val ang = k * PI / dirs
            val dx = cos(ang).toFloat()
            val dy = sin(ang).toFloat()
            drawCircle(
                color = color,
                radius = size.minDimension * 0.06f,
                center = Offset(cx + dx * tipR, cy + dy * tipR),
            )
        }
    }
}
