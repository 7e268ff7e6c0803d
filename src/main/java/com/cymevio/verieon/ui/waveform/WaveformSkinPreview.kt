/*
 * Renders a compact waveform preview. A full-size box filled with the background token holds a bar
 * waveform, with a circular play badge centred above it. Box draws its children in declaration
 * order, so the badge overlays the bars. All colours come from WaveformTokens, so changing a token
 * restyles the preview.
 */
package com.cymevio.verieon.ui.waveform

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

//
// Small preview: a mini waveform with a circular play button on top.
//

@Composable
fun WaveformSkinPreview(modifier: Modifier = Modifier) {
    // One semantics label describes the whole preview to accessibility services.
    Box(
        modifier
            .fillMaxSize()
            .background(WaveformTokens.Background)
            .semantics { contentDescription = "Preview for Waveform Live" },
        contentAlignment = Alignment.Center,
    ) {
        // The arguments before barWidth are positional, so they must follow the parameter order of
        // WaveformBars.
        WaveformBars(
            "waveform-preview",
            false,
            Modifier
                .fillMaxSize()
                .padding(horizontal = 12.dp),
            28,
            72.dp,
            barWidth = 3.dp,
            gap = 2.dp,
        )
        // Clipping comes before the background, so the 60%-alpha fill stays inside the 32dp circle
        // under the 2dp green ring.
        Box(
            Modifier
                .size(32.dp)
                .clip(CircleShape)
                .background(WaveformTokens.Background.copy(alpha = 0.6f), CircleShape)
                .border(2.dp, WaveformTokens.Green, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // A 20dp icon leaves 6dp on each side inside the 32dp circle, and its null description
            // keeps it decorative.
            Icon(Icons.Filled.PlayArrow, null, Modifier.size(20.dp), tint = WaveformTokens.Green)
        }
    }
}
