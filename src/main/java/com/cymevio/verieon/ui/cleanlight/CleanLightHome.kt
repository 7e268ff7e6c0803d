/*
 * Builds the Clean Light home-screen pieces: a section label, a hero block and a ranked chart
 * card. The hero block and the chart card both draw their rows through the private
 * CleanLightItemRow. The hero block passes no rank, while the chart card numbers its rows from 1.
 * The hero block shows the greeting first, then the hero card if there is one, then up to four
 * other picks with the hero item filtered out.
 */
package com.cymevio.verieon.ui.cleanlight

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cymevio.verieon.model.ShelfItem
import com.cymevio.verieon.ui.aurora.auroraRankedMeta
import com.cymevio.verieon.ui.common.Artwork
import com.cymevio.verieon.ui.common.formatPlayCount
import com.cymevio.verieon.ui.theme.DesignTokens

/** Quiet uppercase label in muted ink, with an optional count. */
@Composable
fun CleanLightSectionLabel(title: String, count: Int? = null, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = DesignTokens.screenPadding, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f, fill = false) lets a long title shrink and ellipsize while still leaving room
        // for the count. Because fill is false, the title is only as wide as its text, so the
        // count sits right after it and is not pushed to the far edge.
        Text(
            text = title.uppercase(),
            color = CleanLightTokens.muted,
            style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.SemiBold, letterSpacing = 2.sp),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f, fill = false),
        )
        // A null count drops both the spacer and the number, but a count of 0 still shows "0".
        if (count != null) {
            Spacer(Modifier.width(8.dp))
            Text(
                text = "$count",
                color = CleanLightTokens.accentText,
                style = MaterialTheme.typography.labelLarge.copy(fontFamily = FontFamily.Monospace),
                maxLines = 1,
            )
        }
    }
}

/**
 * Home hero: greeting, the first pick as a plain card with the light play disc, and up to four
 * more picks as hairline-divided rows. With no hero only the greeting and picks are shown.
 */
@Composable
fun CleanLightHeroBlock(
    greeting: String,
    heroItem: ShelfItem?,
    others: List<ShelfItem>,
    onHeroClick: (ShelfItem) -> Unit,
    onOtherClick: (ShelfItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.padding(horizontal = 20.dp, vertical = 16.dp)) {
        Text(
            text = greeting,
            color = CleanLightTokens.ink,
            style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold),
        )
        Spacer(Modifier.height(16.dp))
        if (heroItem != null) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(CleanLightTokens.cardRadius))
                    .background(CleanLightTokens.surface, RoundedCornerShape(CleanLightTokens.cardRadius))
                    .border(1.dp, CleanLightTokens.hairline, RoundedCornerShape(CleanLightTokens.cardRadius))
                    .clickable { onHeroClick(heroItem) },
            ) {
                // The Box stacks the play disc over the artwork and pins it to the bottom-end
                // corner of the 200dp image.
                Box {
                    Artwork(
                        url = heroItem.thumbnailUrl,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(200.dp),
                        videoId = heroItem.videoId,
                        sizePx = 1080,
                        cornerRadiusDp = CleanLightTokens.cardRadius,
                    )
                    // The disc has its own clickable that calls the same onHeroClick as the card,
                    // so a tap on the disc and a tap on the card do the same thing. The shadow
                    // comes before the clip so that the shadow is drawn outside the circle and not
                    // cut off.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(12.dp)
                            .size(56.dp)
                            .shadow(8.dp, CircleShape)
                            .clip(CircleShape)
                            .background(CleanLightTokens.playDisc, CircleShape)
                            .clickable { onHeroClick(heroItem) },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            Icons.Filled.PlayArrow,
                            contentDescription = "Play ${heroItem.title}",
                            tint = CleanLightTokens.onPlayDisc,
                            modifier = Modifier.size(32.dp),
                        )
                    }
                }
                Column(Modifier.padding(16.dp)) {
                    Text(
                        heroItem.title,
                        color = CleanLightTokens.ink,
                        style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Black),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // A blank subtitle removes the second line entirely, so the card does not keep
                    // an empty gap.
                    if (heroItem.subtitle.isNotBlank()) {
                        Text(
                            heroItem.subtitle,
                            color = CleanLightTokens.muted,
                            style = MaterialTheme.typography.bodyMedium,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
            Spacer(Modifier.height(20.dp))
        }
        // Items equal to heroItem are removed before the first four are taken. For example, six
        // others with the hero at index 0 give others[1] to others[4]. When heroItem is null,
        // nothing is removed, because the list's elements are non-null.
        val picks = others.filter { it != heroItem }.take(4)
        if (picks.isNotEmpty()) {
            Text(
                "PICK UP WHERE YOU LEFT OFF",
                color = CleanLightTokens.muted,
                style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.SemiBold, letterSpacing = 2.sp),
            )
            Spacer(Modifier.height(4.dp))
            // A divider is drawn only before rows after the first, so n picks get n − 1 dividers.
            picks.forEachIndexed { index, pick ->
                if (index > 0) HorizontalDivider(color = CleanLightTokens.hairline)
                // A null rank makes the row skip its number column.
                CleanLightItemRow(null, pick, onClick = { onOtherClick(pick) })
            }
        }
    }
}

/** Ranked chart rows in one card, divided by hairlines. */
@Composable
fun CleanLightChartsRankedList(
    items: List<ShelfItem>,
    onClick: (ShelfItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 8.dp)
            .clip(RoundedCornerShape(CleanLightTokens.cardRadius))
            .background(CleanLightTokens.surface, RoundedCornerShape(CleanLightTokens.cardRadius))
            .border(1.dp, CleanLightTokens.hairline, RoundedCornerShape(CleanLightTokens.cardRadius))
            .padding(horizontal = 12.dp),
    ) {
        // Every item is listed, with no cap, and index + 1 makes the first row read 1.
        items.forEachIndexed { index, item ->
            if (index > 0) HorizontalDivider(color = CleanLightTokens.hairline)
            CleanLightItemRow(index + 1, item, onClick = { onClick(item) })
        }
    }
}

/**
 * Lays out one list row: an optional 28dp rank, 48dp artwork, a title and meta column that takes
 * the remaining width, an optional play count and a play icon. The whole row is a single tap
 * target. The icon has no click handler of its own.
 */
@Composable
private fun CleanLightItemRow(rank: Int?, item: ShelfItem, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (rank != null) {
            Text(
                "$rank",
                color = CleanLightTokens.muted,
                style = MaterialTheme.typography.titleMedium.copy(fontFamily = FontFamily.Monospace),
                modifier = Modifier.width(28.dp),
            )
        }
        Artwork(
            url = item.thumbnailUrl,
            modifier = Modifier.size(48.dp),
            videoId = item.videoId,
            sizePx = 540,
            cornerRadiusDp = CleanLightTokens.artRadius,
        )
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(
                item.title,
                color = CleanLightTokens.ink,
                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The meta line comes from auroraRankedMeta and is left out when blank.
            val meta = auroraRankedMeta(item)
            if (meta.isNotBlank()) {
                Text(
                    meta,
                    color = CleanLightTokens.muted,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // When formatPlayCount returns null, both the count and its spacer are skipped.
        formatPlayCount(item.playCount)?.let { plays ->
            Spacer(Modifier.width(8.dp))
            Text(
                plays,
                color = CleanLightTokens.accentText,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1,
            )
        }
        Icon(Icons.Filled.PlayArrow, contentDescription = "Play ${item.title}", tint = CleanLightTokens.accent)
    }
}
