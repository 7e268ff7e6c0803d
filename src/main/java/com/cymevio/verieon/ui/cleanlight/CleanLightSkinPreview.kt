/*
 * Draws a miniature of the Clean Light look for a skin picker: a bordered card with two
 * placeholder list rows on the skin background. The first row has an ink bar and a small play
 * disc. The second row has a muted bar and no disc. The outer Box carries the accessibility
 * description for the whole preview.
 */
package com.cymevio.verieon.ui.cleanlight

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/** Small preview: a quiet card with two list rows and the light play disc. */
@Composable
fun CleanLightSkinPreview(modifier: Modifier = Modifier) {
    Box(
        modifier
            .fillMaxSize()
            .background(CleanLightTokens.Background)
            .semantics { contentDescription = "Preview for Clean Light" },
        contentAlignment = Alignment.Center,
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(10.dp)
                .background(CleanLightTokens.surface, RoundedCornerShape(CleanLightTokens.cardRadius))
                .border(1.dp, CleanLightTokens.hairline, RoundedCornerShape(CleanLightTokens.cardRadius))
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // i is 0 for the first row and 1 for the second, and it chooses the bar colour and
            // whether a disc is drawn.
            repeat(2) { i ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(
                        Modifier
                            .size(16.dp)
                            .background(CleanLightTokens.SurfaceTop, RoundedCornerShape(CleanLightTokens.artRadius)),
                    )
                    Spacer(Modifier.width(6.dp))
                    // weight(1f) stretches the text-placeholder bar across the space between the
                    // thumbnail square and the trailing spacer.
                    Box(
                        Modifier
                            .weight(1f)
                            .height(4.dp)
                            .background(if (i == 0) CleanLightTokens.ink else CleanLightTokens.muted, CircleShape),
                    )
                    Spacer(Modifier.width(6.dp))
                    // Only the first row gets a disc, so the second row ends with just the 6dp
                    // spacer.
                    if (i == 0) {
                        Box(
                            Modifier
                                .size(18.dp)
                                .background(CleanLightTokens.playDisc, CircleShape),
                            contentAlignment = Alignment.Center,
                        ) {
                            // The icon has no content description of its own, because the outer
                            // Box already describes the whole preview.
                            Icon(Icons.Filled.PlayArrow, null, Modifier.size(12.dp), tint = CleanLightTokens.onPlayDisc)
                        }
                    }
                }
            }
        }
    }
}
