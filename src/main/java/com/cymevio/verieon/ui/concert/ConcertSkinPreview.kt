/*
 * Draws a static preview tile for the concert skin: a background filled edge to edge, two colored
 * beams crossing diagonally, a slightly tilted ticket stub with a play badge at the center, and a
 * row of crowd silhouettes along the bottom. The children of the outer Box paint in the order they
 * are declared, so each layer covers the ones before it. All colors come from ConcertTokens.
 * Screen readers get one label for the whole tile.
 */
package com.cymevio.verieon.ui.concert

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp

/* ------------------------------------------------------------------ *
 * SKIN TILE PREVIEW
 * ------------------------------------------------------------------ */

@Composable
fun ConcertSkinPreview(modifier: Modifier = Modifier) {
    // The caller's modifier is applied before fillMaxSize, and children are centered unless they
    // set their own alignment, as the crowd canvas does.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(ConcertTokens.background)
            .semantics { contentDescription = "Preview for Concert Stage" },
        contentAlignment = Alignment.Center,
    ) {
        // Two soft beams of light, amber + purple, crossing
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.linearGradient(
                        0f to ConcertTokens.amber.copy(alpha = 0.35f),
                        0.6f to Color.Transparent,
                    ),
                ),
        )
        // This gradient starts at (infinity, 0) and ends at (0, infinity). Infinite coordinates
        // resolve to the drawing width and height, so it runs from top-right to bottom-left. It
        // crosses the first beam, which uses the default top-left to bottom-right direction. Both
        // beams fade to transparent at 60% of their length.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.linearGradient(
                        0f to ConcertTokens.purpleBeam.copy(alpha = 0.3f),
                        0.6f to Color.Transparent,
                        start = androidx.compose.ui.geometry.Offset(Float.POSITIVE_INFINITY, 0f),
                        end = androidx.compose.ui.geometry.Offset(0f, Float.POSITIVE_INFINITY),
                    ),
                ),
        )

        // Ticket stub at center
        Box(
            modifier = Modifier
                .size(52.dp, 68.dp)
                .offset(y = (-8).dp)
                .graphicsLayer { rotationZ = -2f }
                .clip(RoundedCornerShape(6.dp))
                .background(
                    Brush.verticalGradient(
                        listOf(ConcertTokens.red.copy(alpha = 0.85f), ConcertTokens.surfaceTop),
                    ),
                    shape = RoundedCornerShape(6.dp),
                )
                .border(2.dp, ConcertTokens.goldFrame, RoundedCornerShape(6.dp)),
            contentAlignment = Alignment.Center,
        ) {
            // The play badge is a 22dp circle centered inside the 52 by 68dp stub, with a
            // translucent black fill and an amber ring.
            Box(
                modifier = Modifier
                    .size(22.dp)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = 0.45f), CircleShape)
                    .border(2.dp, ConcertTokens.amber, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // The description is null because the outer Box already labels the whole tile.
                Icon(
                    imageVector = Icons.Filled.PlayArrow,
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier.size(13.dp),
                )
            }
        }

        // Crowd heads silhouette at bottom
        androidx.compose.foundation.Canvas(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(16.dp),
        ) {
            // Head radius is 22% of the canvas height, so the 16dp canvas gives heads of about
            // 3.5dp.
            val headR = size.height * 0.22f
            // Splits the width into seven equal slots, one per head.
            val spacing = size.width / 7f
            for (i in 0..6) {
                // Centers each head in its slot. For example, a width of 140px gives a spacing of
                // 20, so i=0 is at 10 and i=6 is at 130.
                val cx = spacing * (i + 0.5f)
                // The head center sits at 1.1 times the radius, leaving a gap of 0.1 radius above
                // the head. Its bottom edge is at 2.1 radii.
                drawCircle(
                    color = Color.Black,
                    radius = headR,
                    center = androidx.compose.ui.geometry.Offset(cx, headR * 1.1f),
                )
                // The shoulders are 3.2 radii wide and centered on cx. They start at 1.9 radii,
                // overlapping the head by 0.2 radius so the two shapes join. Their height is the
                // full canvas height, so they extend past the canvas bottom.
                drawRoundRect(
                    color = Color.Black,
                    topLeft = androidx.compose.ui.geometry.Offset(cx - headR * 1.6f, headR * 1.9f),
                    size = Size(headR * 3.2f, this.size.height),
                    cornerRadius = CornerRadius(headR),
                )
            }
        }
    }
}
