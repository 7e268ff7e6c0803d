/*
 * Draws a static Vinyl Flow thumbnail: a small record centred on the skin's background, with a
 * round amber play badge stacked on top. The whole preview is labelled as one accessibility node.
 */
package com.cymevio.verieon.ui.vinyl

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

@Composable
fun VinylSkinPreview(modifier: Modifier = Modifier) {
    // A still record with an amber play badge drawn over its gold label.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(VinylTokens.background)
            .semantics { contentDescription = "Preview for Vinyl Flow" },
        contentAlignment = Alignment.Center,
    ) {
        // This is declared first, so the badge declared after it draws on top; the outer Box
        // centres both.
        VinylMiniDisc(size = 72.dp)
        // The clip and the background use the same circle, so the badge comes out round.
        Box(
            modifier = Modifier
                .size(22.dp)
                .clip(CircleShape)
                .background(VinylTokens.amber, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // The icon has no description of its own, because the outer Box already names the
            // whole preview.
            Icon(
                Icons.Filled.PlayArrow,
                contentDescription = null,
                tint = Color.Black,
                modifier = Modifier.size(16.dp),
            )
        }
    }
}
