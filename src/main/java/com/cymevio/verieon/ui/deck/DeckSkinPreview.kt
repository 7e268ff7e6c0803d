/*
 * Draws a static preview of the deck skin: three rounded cards fanned across a felt background,
 * with the front card outlined in gold and carrying a gold play badge. Every color comes from
 * DeckTokens, and nothing here holds state or reacts to input.
 */
package com.cymevio.verieon.ui.deck

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

@Composable
fun DeckSkinPreview(modifier: Modifier = Modifier) {
    // Children paint in declaration order, so each later card covers the one before. Centered,
    // then offset by -26, 0 and +26 dp, the 44 dp cards overlap by 18 dp. Rotation set in
    // graphicsLayer only changes drawing, not layout bounds.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(DeckTokens.felt)
            .semantics { contentDescription = "Preview for Deck" },
        contentAlignment = Alignment.Center,
    ) {
        // Back fanned card (left)
        Box(
            modifier = Modifier
                .size(44.dp, 62.dp)
                .offset(x = (-26).dp, y = 4.dp)
                .graphicsLayer { rotationZ = -10f }
                .clip(RoundedCornerShape(6.dp))
                .background(DeckTokens.cardSurface, RoundedCornerShape(6.dp))
                .border(1.dp, DeckTokens.cardBorder, RoundedCornerShape(6.dp))
        )
        // Middle card
        Box(
            modifier = Modifier
                .size(44.dp, 62.dp)
                .offset(x = 0.dp, y = (-2).dp)
                .graphicsLayer { rotationZ = 2f }
                .clip(RoundedCornerShape(6.dp))
                .background(DeckTokens.cardSurfaceTop, RoundedCornerShape(6.dp))
                .border(1.dp, DeckTokens.cardBorder, RoundedCornerShape(6.dp))
        )
        // Front card (with play triangle)
        Box(
            modifier = Modifier
                .size(44.dp, 62.dp)
                .offset(x = 26.dp, y = 4.dp)
                .graphicsLayer { rotationZ = 10f }
                .clip(RoundedCornerShape(6.dp))
                .background(DeckTokens.cardSurface, RoundedCornerShape(6.dp))
                .border(1.5.dp, DeckTokens.gold, RoundedCornerShape(6.dp)),
            contentAlignment = Alignment.BottomEnd,
        ) {
            // BottomEnd alignment puts the badge in the card's corner, and the -4 dp offsets pull
            // it 4 dp in from the right and bottom edges.
            Box(
                modifier = Modifier
                    .offset(x = (-4).dp, y = (-4).dp)
                    .size(18.dp)
                    .clip(CircleShape)
                    .background(DeckTokens.gold, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // The 12 dp icon in the 18 dp circle leaves 3 dp on each side. Its description is
                // null because the outer Box's semantics already describe the whole preview.
                Icon(
                    Icons.Filled.PlayArrow,
                    contentDescription = null,
                    tint = Color.Black,
                    modifier = Modifier.size(12.dp),
                )
            }
        }
    }
}
