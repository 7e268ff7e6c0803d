/*
 * Builds stage-themed home pieces: a section label, a hero block and a ranked chart list. The hero
 * block shows a greeting, an optional framed hero card with its own play ring, and up to four
 * other picks. The chart list numbers its items from 1. Both the hero picks and the chart rows go
 * through the private ConcertItemRow, passing rank = null for unranked picks. Clicks are reported
 * with the tapped ShelfItem; nothing here keeps state.
 */
package com.cymevio.verieon.ui.concert

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cymevio.verieon.model.ShelfItem
import com.cymevio.verieon.ui.aurora.auroraRankedMeta
import com.cymevio.verieon.ui.common.Artwork
import com.cymevio.verieon.ui.common.formatPlayCount
import com.cymevio.verieon.ui.theme.DesignTokens

/** Heavy uppercase marquee label with a red dot and an optional amber count. */
@Composable
fun ConcertSectionLabel(title: String, count: Int? = null, modifier: Modifier = Modifier) {
    // The dot, title and optional count sit on one line, inset by the shared screen padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = DesignTokens.screenPadding, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An 8dp filled circle serves as the red "live" dot; it is purely decorative.
        Box(
            Modifier
                .size(8.dp)
                .background(ConcertTokens.red, CircleShape),
        )
        Spacer(Modifier.width(8.dp))
        // weight(1f, fill = false) lets the title shrink and ellipsize when space runs out,
        // without stretching when it is short. The count therefore sits right after the title and
        // is not pushed off by a long one.
        Text(
            text = title.uppercase(),
            color = Color.White,
            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Black, letterSpacing = 2.sp),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f, fill = false),
        )
        // Only a null count hides the suffix; a count of 0 still shows "— 0".
        if (count != null) {
            Spacer(Modifier.width(8.dp))
            Text(
                text = "— $count",
                color = ConcertTokens.amberText,
                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                maxLines = 1,
            )
        }
    }
}

/**
 * Home hero: the greeting as a headliner, the first pick as a gold-framed poster under a stage
 * light with an amber play ring, then up to four more picks.
 */
@Composable
fun ConcertHeroBlock(
    greeting: String,
    heroItem: ShelfItem?,
    others: List<ShelfItem>,
    onHeroClick: (ShelfItem) -> Unit,
    onOtherClick: (ShelfItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Everything in the hero block shares this 20dp side and 16dp vertical inset.
    Column(modifier = modifier.padding(horizontal = 20.dp, vertical = 16.dp)) {
        Text(
            text = greeting.uppercase(),
            color = Color.White,
            style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Black, letterSpacing = 2.sp),
        )
        Spacer(Modifier.height(16.dp))
        // With no heroItem, both the card and the 20dp spacer after it are skipped, and the
        // setlist starts right under the greeting.
        if (heroItem != null) {
            // Clipping before background and border keeps the amber-to-surface gradient and the
            // border inside the rounded corners. The whole card is clickable.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(ConcertTokens.cardRadius))
                    .background(
                        Brush.verticalGradient(
                            listOf(ConcertTokens.amber.copy(alpha = 0.25f), ConcertTokens.surface),
                        ),
                        RoundedCornerShape(ConcertTokens.cardRadius),
                    )
                    .border(1.dp, ConcertTokens.cardBorder, RoundedCornerShape(ConcertTokens.cardRadius))
                    .clickable { onHeroClick(heroItem) },
            ) {
                // This Box stacks the framed poster and the play ring, so the ring can be aligned
                // over the poster's bottom-end corner.
                Box {
                    // The outer 8dp padding is a margin. The gold background is then clipped and
                    // padded by 4dp inside, which leaves a 4dp gold frame around the artwork.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(8.dp)
                            .clip(RoundedCornerShape(ConcertTokens.posterRadius))
                            .background(ConcertTokens.goldFrame, RoundedCornerShape(ConcertTokens.posterRadius))
                            .padding(4.dp),
                    ) {
                        // Asks Artwork for sizePx 1080, compared with 540 in the list rows, for
                        // the 220dp-tall poster.
                        Artwork(
                            url = heroItem.thumbnailUrl,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(220.dp),
                            videoId = heroItem.videoId,
                            sizePx = 1080,
                            cornerRadiusDp = 8.dp,
                        )
                    }
                    // The shadow is applied before the clip, so it falls outside the circle. The
                    // ring has its own clickable, so a tap on it is handled here rather than by
                    // the card, and both call onHeroClick.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(20.dp)
                            .size(56.dp)
                            .shadow(elevation = 8.dp, shape = CircleShape)
                            .clip(CircleShape)
                            .background(Color.Black.copy(alpha = 0.55f), CircleShape)
                            .border(3.dp, ConcertTokens.amber, CircleShape)
                            .clickable { onHeroClick(heroItem) },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            Icons.Filled.PlayArrow,
                            contentDescription = "Play ${heroItem.title}",
                            tint = Color.White,
                            modifier = Modifier.size(32.dp),
                        )
                    }
                }
                Column(Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
                    Text(
                        heroItem.title,
                        color = Color.White,
                        style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Black),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // A blank subtitle drops this line, leaving the title alone under the poster.
                    if (heroItem.subtitle.isNotBlank()) {
                        Text(
                            heroItem.subtitle,
                            color = ConcertTokens.cream.copy(alpha = 0.8f),
                            style = MaterialTheme.typography.bodyMedium,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
            Spacer(Modifier.height(20.dp))
        }
        // Removes any entry equal to heroItem, so the hero is not listed twice, then keeps at most
        // four. For example, six others that include the hero become five, then four. When
        // heroItem is null, nothing is filtered out.
        val picks = others.filter { it != heroItem }.take(4)
        // With no picks, the "TONIGHT'S SETLIST" heading is hidden too.
        if (picks.isNotEmpty()) {
            Text(
                "TONIGHT'S SETLIST",
                color = ConcertTokens.amberText,
                style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.SemiBold, letterSpacing = 2.sp),
            )
            Spacer(Modifier.height(8.dp))
            // Picks are drawn unranked, and each one is followed by an 8dp spacer, including the
            // last.
            picks.forEach { pick ->
                ConcertItemRow(null, pick, onClick = { onOtherClick(pick) })
                Spacer(Modifier.height(8.dp))
            }
        }
    }
}

/** Ranked chart rows on stage cards: red rank, poster, title, meta and play count. */
@Composable
fun ConcertChartsRankedList(
    items: List<ShelfItem>,
    onClick: (ShelfItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // spacedBy puts the QueueRowGap only between rows, not before the first or after the last.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(ConcertTokens.QueueRowGap),
    ) {
        // Ranks are 1-based: index 0 shows "1" and index 9 shows "10".
        items.forEachIndexed { index, item ->
            ConcertItemRow(index + 1, item, onClick = { onClick(item) })
        }
    }
}

/**
 * Draws one stage-card row at a fixed queueRowHeight. The whole row is the click target. The rank
 * column appears only when rank is non-null.
 */
@Composable
private fun ConcertItemRow(rank: Int?, item: ShelfItem, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(ConcertTokens.queueRowHeight)
            .clip(RoundedCornerShape(ConcertTokens.cardRadius))
            .background(ConcertTokens.surface, RoundedCornerShape(ConcertTokens.cardRadius))
            .border(1.dp, ConcertTokens.cardBorder, RoundedCornerShape(ConcertTokens.cardRadius))
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The rank gets a fixed 28dp column, so the artwork and titles line up across rows
        // whatever the rank's width.
        if (rank != null) {
            Text(
                "$rank",
                color = ConcertTokens.redText,
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Black),
                modifier = Modifier.width(28.dp),
            )
        }
        // The gold border is added on the modifier with the same posterRadius passed as
        // cornerRadiusDp, so the border follows the artwork's rounded corners.
        Artwork(
            url = item.thumbnailUrl,
            modifier = Modifier
                .size(48.dp)
                .border(1.dp, ConcertTokens.goldFrame, RoundedCornerShape(ConcertTokens.posterRadius)),
            videoId = item.videoId,
            sizePx = 540,
            cornerRadiusDp = ConcertTokens.posterRadius,
        )
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(
                item.title,
                color = Color.White,
                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The meta text comes from auroraRankedMeta; a blank result leaves the title alone in
            // the column.
            val meta = auroraRankedMeta(item)
            if (meta.isNotBlank()) {
                Text(
                    meta,
                    color = ConcertTokens.cream.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // formatPlayCount returns null for a missing or blank count, which skips both the spacer
        // and the amber text.
        formatPlayCount(item.playCount)?.let { plays ->
            Spacer(Modifier.width(8.dp))
            Text(
                plays,
                color = ConcertTokens.amberText,
                style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold),
                maxLines = 1,
            )
        }
        // This icon is not clickable itself; taps land on the row's clickable. The
        // contentDescription names the title for accessibility.
        Icon(Icons.Filled.PlayArrow, contentDescription = "Play ${item.title}", tint = ConcertTokens.amber)
    }
}
