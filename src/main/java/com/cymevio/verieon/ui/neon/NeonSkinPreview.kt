package com.cymevio.verieon.ui.neon

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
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

@Composable
fun NeonSkinPreview(modifier: Modifier = Modifier) {
    // Grid first, then the framed play tile centred on top of it.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(NeonTokens.background)
            .semantics { contentDescription = "Preview for Neon Grid" },
        contentAlignment = Alignment.Center,
    ) {
        NeonGridBackground()
        Box(
            modifier = Modifier
                .size(52.dp)
                .clip(NeonTokens.chipCut)
                .background(NeonTokens.panel, NeonTokens.chipCut)
                .border(2.dp, NeonTokens.cyan, NeonTokens.chipCut),
            contentAlignment = Alignment.Center,
        ) {
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .border(1.dp, NeonTokens.magenta, NeonTokens.chipCut),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.Filled.PlayArrow,
                    contentDescription = null,
                    tint = NeonTokens.cyan,
                    modifier = Modifier.size(22.dp),
                )
            }
        }
    }
}
