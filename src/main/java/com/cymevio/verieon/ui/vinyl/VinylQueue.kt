/*
 * Draws one queue entry of the vinyl-styled UI as a rounded, clickable card, along with the
 * animated equaliser used inside it and a small duration formatter. VinylQueueRow takes everything
 * from a Track and an isCurrent flag. The flag switches the background and border colours, adds a
 * status line, composes VinylEqualiserBars and overlays a corner badge. Callers can slot their own
 * composables before the disc and after the text through leadingContent and trailingContent, and a
 * tap anywhere on the card calls onClick. The only state here is the equaliser's infinite
 * transition, which exists only while a current row is in composition.
 */
package com.cymevio.verieon.ui.vinyl

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.LinearEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.cymevio.verieon.model.Track
import com.cymevio.verieon.ui.common.formatDuration
import com.cymevio.verieon.ui.common.formatSongMeta
import com.cymevio.verieon.ui.theme.DesignTokens

// ---------------------------------------------------------------------------
// Queue row
//
// Layout: [leading] | disc | title + artist + meta | [equaliser] | [trailing]
// A "NOW SPINNING" badge appears in the top-right corner of the card
// when [isCurrent] is true.
// ---------------------------------------------------------------------------

@Composable
fun VinylQueueRow(
    track: Track,
    isCurrent: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    leadingContent: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
) {
    // Modifier order matters here. The clip comes before clickable, so the press ripple stays
    // inside the rounded corners. The caller's modifier is chained first, so its size or padding
    // wraps the whole card.
    Box(
        modifier
            .fillMaxWidth()
            .heightIn(min = VinylTokens.queueCardHeight)
            .clip(RoundedCornerShape(VinylTokens.cardRadius))
            .background(
                if (isCurrent) VinylTokens.surfaceTop else VinylTokens.surface,
                shape = RoundedCornerShape(VinylTokens.cardRadius)
            )
            .border(
                width = 1.dp,
                color = if (isCurrent) VinylTokens.amber.copy(alpha = 0.6f) else VinylTokens.cardBorder,
                shape = RoundedCornerShape(VinylTokens.cardRadius),
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        // The Row and the badge below are both children of this Box. The badge is therefore laid
        // over the row's top-right corner instead of taking space in it, and because it comes last
        // it is drawn on top.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(vertical = DesignTokens.rowVerticalPadding),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The 4dp gap is added only when a leading slot is given, so rows without one start
            // directly at the disc.
            if (leadingContent != null) {
                leadingContent(); Spacer(Modifier.width(4.dp))
            }

            VinylDisc(track.thumbnailUrl, track.videoId, size = 56.dp, 0f)
            Spacer(Modifier.width(12.dp))

            // weight(1f) gives the text column whatever width is left after the disc, spacers,
            // equaliser and trailing slot are measured. Long titles then ellipsize on one line
            // instead of pushing those items out of the row.
            Column(
                Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = track.title,
                    color = VinylTokens.cream,
                    style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
                    overflow = TextOverflow.Ellipsis, maxLines = 1,
                )

                // A blank artist is left out rather than shown as an empty gap. The meta line
                // below follows the same rule, so a row can show as little as the title alone.
                if (track.artist.isNotBlank()) {
                    Text(
                        text = track.artist,
                        color = VinylTokens.cream.copy(alpha = 0.75f),
                        style = MaterialTheme.typography.bodyMedium,
                        overflow = TextOverflow.Ellipsis, maxLines = 1,
                    )
                }

                // The meta line uses monospace at a lower alpha than the artist line, 0.6 against
                // 0.75, so the three lines step down in emphasis.
                val meta = formatSongMeta(track)
                if (meta.isNotBlank()) {
                    Text(
                        text = meta,
                        color = VinylTokens.cream.copy(alpha = 0.6f),
                        style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
                        overflow = TextOverflow.Ellipsis, maxLines = 1,
                    )
                }

                // For the current track, the column gets this extra line in addition to the corner
                // badge drawn further down.
                if (isCurrent) {
                    Text(
                        text = "Now spinning",
                        color = VinylTokens.amberText,
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = 1,
                    )
                }
            }

            // The equaliser is composed only for the current row, so non-current rows run no
            // animation.
            if (isCurrent) {
                VinylEqualiserBars(Modifier.padding(horizontal = 8.dp))
            }

            // Unlike the leading slot, the spacer comes before the content here, which keeps 8dp
            // between the text or equaliser and the trailing item.
            if (trailingContent != null) {
                Spacer(Modifier.width(8.dp))
                trailingContent()
            }
        }

        if (isCurrent) {
            // Only the bottom-start corner is rounded, so the badge reads as a tab tucked into the
            // card's corner. The Box's clip trims its top-right edge to the card radius.
            Text(
                "NOW SPINNING",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .background(
                        VinylTokens.amber, shape = RoundedCornerShape(
                            topStart = 0.dp,
                            topEnd = 0.dp,
                            bottomEnd = 0.dp,
                            bottomStart = 8.dp
                        )
                    )
                    .padding(horizontal = 8.dp, vertical = 3.dp),
                color = androidx.compose.ui.graphics.Color.Black,
                style = MaterialTheme.typography.labelSmall.copy(
                    fontFamily = FontFamily.Monospace, fontWeight = FontWeight.Bold,
                ),
            )
        }
    }
}

// ---------------------------------------------------------------------------
// Equaliser bars (accessory shown in the current queue row)
// ---------------------------------------------------------------------------

@Composable
fun VinylEqualiserBars(modifier: Modifier = Modifier) {
    // One transition drives all three bars. Each value reverses on its own period of 480, 620 or
    // 540 ms, so the bars drift in and out of step instead of moving together.
    val infinite = rememberInfiniteTransition(label = "vinylEq")
    // Bar heights are 18 × value dp, so bar one swings between 0.35 × 18 = 6.3dp and 18dp.
    val bar1 by infinite.animateFloat(
        initialValue = 0.35f, targetValue = 1.0f,
        animationSpec = infiniteRepeatable(
            tween(480, easing = LinearEasing),
            RepeatMode.Reverse
        ), label = "vinylEq1"
    )
    // Bar two starts at full height and falls to 0.30 × 18 = 5.4dp, moving opposite to bar one at
    // the start.
    val bar2 by infinite.animateFloat(
        initialValue = 1.0f, targetValue = 0.30f,
        animationSpec = infiniteRepeatable(
            tween(620, easing = LinearEasing),
            RepeatMode.Reverse
        ), label = "vinylEq2"
    )
    // Bar three stays in the upper range, from 9dp to 16.2dp.
    val bar3 by infinite.animateFloat(
        initialValue = 0.50f, targetValue = 0.90f,
        animationSpec = infiniteRepeatable(
            tween(540, easing = LinearEasing),
            RepeatMode.Reverse
        ), label = "vinylEq3"
    )
    // The Row has a fixed height of 18dp and bottom alignment, so the bars grow upward from a
    // shared baseline rather than from the centre.
    Row(
        modifier
            .height(18.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.Bottom,
    ) {
        // Each animated value becomes one 3dp-wide bar. Reading the three delegated values here
        // recomposes this Row on every animation frame.
        listOf(bar1, bar2, bar3).forEach { f ->
            Box(
                Modifier
                    .width(3.dp)
                    .height((18 * f).dp)
                    .background(VinylTokens.amber, shape = RoundedCornerShape(1.dp))
            )
        }
    }
}

// ---------------------------------------------------------------------------
// Duration helper — empty text when the duration is unknown
// ---------------------------------------------------------------------------

fun vinylFormatDuration(seconds: Long?): String =
    if (seconds == null) "" else formatDuration(seconds)
