/*
 * Draws one entry of a concert-style play queue: a rounded, clickable card with the track's
 * artwork in a gold frame, its title, artist and meta lines, and optional caller-supplied leading
 * and trailing slots. The isCurrent flag drives every highlight: a lighter surface, a red border,
 * a "Now playing" line, animated equaliser bars and a "LIVE NOW" badge. ConcertEqualiserBars runs
 * its own infinite animation and is shown by the row only for the current track. Colours and sizes
 * come from ConcertTokens and DesignTokens.
 */
package com.cymevio.verieon.ui.concert

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.cymevio.verieon.model.Track
import com.cymevio.verieon.ui.common.Artwork
import com.cymevio.verieon.ui.common.formatSongMeta
import com.cymevio.verieon.ui.theme.DesignTokens

/**
 * The caller's modifier starts the chain, so anything the caller adds applies outside this row's
 * own sizing, clipping and click handling.
 */
@Composable
fun ConcertQueueRow(
    track: Track,
    isCurrent: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    leadingContent: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
) {
    // The clip comes before clickable, so the press indication stays inside the rounded shape.
    // heightIn sets only a minimum, so extra text lines can make the card taller than
    // queueRowHeight.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = ConcertTokens.queueRowHeight)
            .clip(RoundedCornerShape(ConcertTokens.cardRadius))
            .background(
                if (isCurrent) ConcertTokens.surfaceTop else ConcertTokens.surface,
                RoundedCornerShape(ConcertTokens.cardRadius),
            )
            .border(
                1.dp,
                if (isCurrent) ConcertTokens.red.copy(alpha = 0.7f) else ConcertTokens.cardBorder,
                RoundedCornerShape(ConcertTokens.cardRadius),
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = DesignTokens.rowVerticalPadding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 4dp spacer exists only together with the leading slot, so a row without one has
            // no stray gap before the poster.
            leadingContent?.let {
                it()
                Spacer(Modifier.width(4.dp))
            }

            // Poster with gold frame.
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .clip(RoundedCornerShape(ConcertTokens.posterRadius))
                    .border(
                        2.dp,
                        ConcertTokens.goldFrame,
                        RoundedCornerShape(ConcertTokens.posterRadius),
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // The artwork receives both the thumbnail URL and the videoId and fills the 56dp
                // framed box.
                Artwork(
                    url = track.thumbnailUrl,
                    modifier = Modifier.fillMaxSize(),
                    videoId = track.videoId,
                    cornerRadiusDp = 10.dp,
                )
            }

            Spacer(Modifier.width(12.dp))

            // weight(1f) gives the text column only the width left after the poster, the bars and
            // the trailing slot are placed. Long titles are therefore cut by the one-line ellipsis
            // instead of pushing the trailing content out of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = track.title,
                    color = Color.White,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyLarge.copy(
                        fontWeight = FontWeight.SemiBold,
                    ),
                )
                // A blank artist drops the whole line rather than leaving an empty one, so the
                // column shrinks and the minimum row height keeps the card's size.
                if (track.artist.isNotBlank()) {
                    Text(
                        text = track.artist,
                        color = Color.White.copy(alpha = 0.75f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                // The meta string is rebuilt on each recomposition. When it is blank, no monospace
                // line is drawn, in the same way as for the artist.
                val meta = formatSongMeta(track)
                if (meta.isNotBlank()) {
                    Text(
                        text = meta,
                        color = Color.White.copy(alpha = 0.6f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall.copy(
                            fontFamily = FontFamily.Monospace,
                        ),
                    )
                }
                if (isCurrent) {
                    Text(
                        text = "Now playing",
                        color = ConcertTokens.redText,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall.copy(
                            fontWeight = FontWeight.Bold,
                        ),
                    )
                }
            }

            // The bars sit between the text column and the trailing slot, so only the current row
            // reserves width for them.
            if (isCurrent) {
                ConcertEqualiserBars(modifier = Modifier.padding(horizontal = 8.dp))
            }

            // The spacer is placed before the slot content, mirroring the leading slot, so no gap
            // appears when the slot is null.
            trailingContent?.let {
                Spacer(Modifier.width(8.dp))
                it()
            }
        }

        // Drawn after the Row so it sits on top of it. Only the bottom-start corner is rounded; the
        // top-end corner meets the card edge, where the card's clip already rounds it.
        if (isCurrent) {
            // align(TopEnd) overrides the Box's TopStart alignment for this child only. The
            // background comes before the padding, so the red fill also covers the 8dp by 3dp
            // padding around the text.
            Text(
                text = "LIVE NOW",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .background(
                        ConcertTokens.red,
                        RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomStart = 8.dp, bottomEnd = 0.dp),
                    )
                    .padding(horizontal = 8.dp, vertical = 3.dp),
                color = Color.White,
                style = MaterialTheme.typography.labelSmall.copy(
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.Monospace,
                ),
            )
        }
    }
}

/**
 * Three bars animate on one infinite transition with different durations (480, 620 and 540 ms).
 * This keeps them out of step, and RepeatMode.Reverse makes each bar bounce between its two
 * bounds. For example, bar1 swings from 0.35 to 1, giving 6.3dp to 18dp. bar2 starts full at 1 and
 * falls to 0.3, giving 5.4dp.
 */
@Composable
fun ConcertEqualiserBars(modifier: Modifier = Modifier) {
    val inf = rememberInfiniteTransition(label = "concertEq")
    val bar1 by inf.animateFloat(
        0.35f, 1f,
        infiniteRepeatable(tween(480, easing = LinearEasing), RepeatMode.Reverse),
        label = "concertEq1",
    )
    val bar2 by inf.animateFloat(
        1f, 0.3f,
        infiniteRepeatable(tween(620, easing = LinearEasing), RepeatMode.Reverse),
        label = "concertEq2",
    )
    val bar3 by inf.animateFloat(
        0.5f, 0.9f,
        infiniteRepeatable(tween(540, easing = LinearEasing), RepeatMode.Reverse),
        label = "concertEq3",
    )
    Row(
        modifier = modifier.height(18.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.Bottom,
    ) {
        // Each fraction stays at or below 1, so 18.dp * h never exceeds the 18dp row. Bottom
        // alignment makes the bars grow upward from a common baseline. Reading the animated values
        // here redraws the bars on every animation frame.
        listOf(bar1, bar2, bar3).forEach { h ->
            Box(
                modifier = Modifier
                    .width(3.dp)
                    .height(18.dp * h)
                    .background(ConcertTokens.amber, RoundedCornerShape(1.dp)),
            )
        }
    }
}
