/*
 * Draws the app heading as one row: a small rounded panel holding a seven-bar WaveformBars with
 * isPlaying false, then the bold title text.
 */
package com.cymevio.verieon.ui.waveform

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The caller's modifier goes only to the outer Row, so it sizes and places the whole heading.
 */
@Composable fun WaveformHeading(modifier: Modifier = Modifier) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        Box(modifier = Modifier.size(36.dp).background(WaveformTokens.Panel, RoundedCornerShape(12.dp)), contentAlignment = Alignment.Center) {
            // If each bar takes barWidth and gaps sit only between bars, 7 × 2dp + 6 × 2dp = 26dp,
            // which fits the 28dp left after 4dp padding each side of the 36dp box.
            WaveformBars(seed = "octave", isPlaying = false, modifier = Modifier.padding(horizontal = 4.dp), barCount = 7, height = 18.dp, gap = 2.dp, barWidth = 2.dp)
        }
        Spacer(Modifier.width(10.dp))
        // Copying titleLarge keeps the theme's size and spacing and changes only the weight; the
        // colour stays white whatever the theme.
        Text("Verieon", color = Color.White, style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold))
    }
}
