package com.cymevio.verieon.ui.aurora

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/** Small preview: the default aurora drift behind a glass play chip. */
@Composable
fun AuroraSkinPreview(modifier: Modifier = Modifier) {
    val stops = defaultAuroraStops()
    Box(
        modifier
            .fillMaxSize()
            .background(Color(stops.baseArgb))
            .background(
                Brush.linearGradient(
                    listOf(
                        Color(stops.violetArgb).copy(alpha = 0.55f),
                        Color(stops.tealArgb).copy(alpha = 0.35f),
                        Color(stops.goldArgb).copy(alpha = 0.30f),
                    ),
                ),
            )
            .semantics { contentDescription = "Preview for Aurora" },
        contentAlignment = Alignment.Center,
    ) {
        Box(
            Modifier
                .size(40.dp)
                .auroraGlass(strong = true),
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.Filled.PlayArrow, null, Modifier.size(22.dp), tint = AuroraTokens.goldText)
        }
    }
}
