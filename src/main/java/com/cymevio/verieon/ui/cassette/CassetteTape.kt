/*
 * Draws cassette-style visuals with Compose: a full tape with a label strip over a reel window, a
 * small static tape, and a preview that centres the small tape on the deck background. All three
 * draw their window through the private drawCassetteWindow, which sizes everything from the canvas
 * it is given. The full tape passes the caller's reelRotation, while the mini tape always passes
 * 0, so its spokes never turn. Colours and the card radius come from CassetteTokens.
 */
package com.cymevio.verieon.ui.cassette

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Full cassette shell: label strip with [label], a window with two reels turned by [reelRotation] degrees. */
@Composable
fun CassetteTape(
    label: String,
    reelRotation: Float,
    modifier: Modifier = Modifier,
) {
    // aspectRatio(1.6f) fixes the shell's height from its width, so a 320dp-wide tape is 200dp
    // tall. Padding comes last in the chain, so the 14dp inset applies inside the gradient and
    // border.
    Column(
        modifier = modifier
            .aspectRatio(1.6f)
            .clip(RoundedCornerShape(CassetteTokens.playerCardRadius))
            .background(
                Brush.verticalGradient(listOf(CassetteTokens.shellOrange, CassetteTokens.brown)),
                RoundedCornerShape(CassetteTokens.playerCardRadius),
            )
            .border(2.dp, CassetteTokens.cardBorder, RoundedCornerShape(CassetteTokens.playerCardRadius))
            .padding(14.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Box(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(6.dp))
                .background(CassetteTokens.cream, RoundedCornerShape(6.dp))
                .padding(vertical = 6.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                label,
                style = MaterialTheme.typography.labelLarge.copy(
                    fontWeight = FontWeight.Black,
                    fontFamily = FontFamily.Monospace,
                    letterSpacing = 3.sp,
                ),
                color = CassetteTokens.brown,
                maxLines = 1,
            )
        }
        // weight(1f) gives the window all the height left after the label strip and the 10dp gap.
        // Because the shell's height follows its width, the reels grow with the tape's width.
        Canvas(
            Modifier
                .fillMaxWidth()
                .weight(1f)
                .clip(RoundedCornerShape(10.dp))
                .background(CassetteTokens.background, RoundedCornerShape(10.dp))
                .border(1.dp, CassetteTokens.dashedBorder, RoundedCornerShape(10.dp)),
        ) { drawCassetteWindow(reelRotation) }
    }
}

/** Small static tape used beside queue rows. */
@Composable
fun CassetteMiniTape(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
            .background(CassetteTokens.shellOrange, RoundedCornerShape(6.dp))
            .border(1.dp, CassetteTokens.cardBorder, RoundedCornerShape(6.dp))
            .padding(horizontal = 5.dp, vertical = 8.dp),
    ) {
        // The mini tape has no aspect ratio of its own, so its shape comes entirely from the
        // caller's modifier, minus the 5dp and 8dp padding. The preview gives it 72 by 48dp, which
        // leaves a window of about 62 by 32dp.
        Canvas(
            Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(3.dp))
                .background(CassetteTokens.background, RoundedCornerShape(3.dp)),
        ) { drawCassetteWindow(0f) }
    }
}

/** Small preview: one mini tape on the deck background. */
@Composable
fun CassetteSkinPreview(modifier: Modifier = Modifier) {
    Box(
        modifier
            .fillMaxSize()
            .background(CassetteTokens.background)
            .semantics { contentDescription = "Preview for Retro Cassette" },
        contentAlignment = Alignment.Center,
    ) {
        CassetteMiniTape(Modifier.size(72.dp, 48.dp))
    }
}

/** Two reels on the window's horizontal centre line, joined by the tape run along the bottom. */
private fun DrawScope.drawCassetteWindow(reelRotation: Float) {
    // The reel radius is 34% of the height, so a 100px-tall window gives r = 34 and cy = 50. The
    // reels span y 16 to 84, and the tape line is drawn at y 84 with a stroke 8.5px wide.
    val r = size.height * 0.34f
    val cy = size.height / 2f
    // Reel centres sit at 28% and 72% of the width, which puts them 0.44 × width apart. The two
    // reels stay clear of each other only while 0.44 × width exceeds 2r, that is while the width
    // is more than about 1.55 times the height.
    val left = Offset(size.width * 0.28f, cy)
    val right = Offset(size.width * 0.72f, cy)
    // The tape is drawn before the reels so that each reel paints over its ends.
    drawLine(CassetteTokens.brown, Offset(left.x, cy + r), Offset(right.x, cy + r), strokeWidth = r * 0.25f)
    for (centre in listOf(left, right)) {
        drawCircle(CassetteTokens.brown, radius = r, center = centre)
        drawCircle(CassetteTokens.cream, radius = r * 0.45f, center = centre)
        // The outer rotate turns the whole spoke set by reelRotation around the reel centre. The
        // inner rotate spaces the three spokes at 0, 120 and 240 degrees. Each spoke runs 0.42r
        // upward from the centre, just short of the 0.45r cream hub, so the spokes show as
        // background-coloured cuts in the hub.
        rotate(reelRotation, pivot = centre) {
            for (i in 0 until 3) {
                rotate(i * 120f, pivot = centre) {
                    drawLine(
                        CassetteTokens.background,
                        centre,
                        Offset(centre.x, centre.y - r * 0.42f),
                        strokeWidth = r * 0.14f,
                    )
                }
            }
        }
        // The dark outline is drawn after the reel and its spokes, so it sits on top of the brown
        // fill.
        drawCircle(Color.Black.copy(alpha = 0.3f), radius = r, center = centre, style = Stroke(width = r * 0.06f))
    }
}
