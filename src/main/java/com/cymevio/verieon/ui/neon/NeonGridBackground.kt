/*
 * Paints a full-size decorative backdrop: an evenly spaced grid of thin lines in the token grid
 * colour, with one brighter magenta horizontal line on top.
 */
package com.cymevio.verieon.ui.neon

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset

@Composable
fun NeonGridBackground(modifier: Modifier = Modifier) {
    Canvas(modifier = modifier.fillMaxSize()) {
        val cols = 8
        val rows = 14
        val stepX = size.width / cols
        val stepY = size.height / rows

        // The inclusive range draws cols + 1 lines, so both edges get one. An 800 px width gives
        // stepX 100 and lines at 0, 100, … 800.
        for (i in 0..cols) {
            drawLine(
                color = NeonTokens.gridLine,
                start = Offset(i * stepX, 0f),
                end = Offset(i * stepX, size.height),
                strokeWidth = 1f,
            )
        }
        for (i in 0..rows) {
            drawLine(
                color = NeonTokens.gridLine,
                start = Offset(0f, i * stepY),
                end = Offset(size.width, i * stepY),
                strokeWidth = 1f,
            )
        }

        // Sits at two-thirds of the height and is drawn after the grid so it stays on top.
        drawLine(
            color = NeonTokens.magenta.copy(alpha = 0.22f),
            start = Offset(0f, size.height * 0.66f),
            end = Offset(size.width, size.height * 0.66f),
            strokeWidth = 2f,
        )
    }
}
