/*
 * Composable pieces for a neon-styled home screen: a section heading, a greeting-and-hero block,
 * horizontal shelf carousels of cards, and a ranked charts list. Every function renders
 * `ShelfItem` data passed in by the caller. Taps are forwarded to caller-supplied callbacks, and
 * the composables keep no state of their own apart from remembered click lambdas. Styling comes
 * from the shared `NeonTokens` shapes and colours, and artwork loads through the common `Artwork`
 * composable. The shelf card is the only place that picks a handler by content: it sends items
 * with a `videoId` to the song handler and all others to the browse handler.
 */
package com.cymevio.verieon.ui.neon

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cymevio.verieon.model.Shelf
import com.cymevio.verieon.model.ShelfItem
import com.cymevio.verieon.ui.common.Artwork
import com.cymevio.verieon.ui.common.formatPlayCount
import com.cymevio.verieon.ui.theme.DesignTokens

/**
 * Heading row made of a magenta "//" marker, the title in uppercase on a single ellipsized line,
 * and an optional cyan "— n" suffix. Only null hides the suffix, so a count of 0 is still drawn as
 * "— 0".
 */
@Composable
internal fun NeonSectionLabel(
    title: String,
    count: Int? = null,
    modifier: Modifier = Modifier,
) {
    // Horizontal inset comes from `DesignTokens.screenPadding`, unlike the fixed 20.dp the other
    // blocks in this file use.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = DesignTokens.screenPadding, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = "//",
            color = NeonTokens.magenta,
            style = MaterialTheme.typography.titleMedium.copy(
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
            ),
        )
        // Kotlin's `uppercase()` is locale-invariant, so a title's casing does not depend on the
        // device language.
        Text(
            text = title.uppercase(),
            color = Color.White,
            style = MaterialTheme.typography.titleLarge.copy(
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
                letterSpacing = 2.sp,
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        if (count != null) {
            Text(
                text = "— $count",
                color = NeonTokens.cyanText,
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontFamily = FontFamily.Monospace,
                ),
            )
        }
    }
}

/**
 * Renders in three parts: the greeting, then a "now playing" hero panel when `heroItem` is
 * non-null, then up to four resume rows when `others` is non-empty. Each optional part is skipped
 * entirely, including its label and trailing spacer, so with no hero and an empty list only the
 * greeting is drawn.
 */
@Composable
internal fun NeonHeroBlock(
    greeting: String,
    heroItem: ShelfItem?,
    others: List<ShelfItem>,
    onHeroClick: (ShelfItem) -> Unit,
    onOtherClick: (ShelfItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(horizontal = 20.dp, vertical = 16.dp),
    ) {
        Text(
            text = greeting.uppercase(),
            color = NeonTokens.cyan,
            style = MaterialTheme.typography.displaySmall.copy(
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
                letterSpacing = 2.sp,
            ),
        )
        Spacer(Modifier.height(16.dp))

        if (heroItem != null) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Clipping and filling with the same `frameCut` shape makes the panel fill follow
                // the cut corners. The cyan 2dp border plus the 4dp inset and the inner magenta
                // border produce a double frame around the art.
                Box(
                    modifier = Modifier
                        .size(NeonTokens.heroArtSize)
                        .clip(NeonTokens.frameCut)
                        .background(NeonTokens.panel, NeonTokens.frameCut)
                        .border(2.dp, NeonTokens.cyan, NeonTokens.frameCut)
                        .padding(4.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Box(
                        modifier = Modifier
                            .border(1.dp, NeonTokens.magenta, NeonTokens.cardCut)
                            .padding(4.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Requests 1080 px artwork for the large hero, against 540 px for the
                        // small thumbnails elsewhere. The corner radius is zero because the
                        // surrounding frame shapes supply the corners.
                        Artwork(
                            url = heroItem.thumbnailUrl,
                            modifier = Modifier.fillMaxWidth(),
                            videoId = heroItem.videoId,
                            sizePx = 1080,
                            cornerRadiusDp = 0.dp,
                        )
                    }
                }
                Spacer(Modifier.width(16.dp))
                // `weight(1f)` gives the text column whatever width is left after the fixed art,
                // the spacers and the 64dp button. This keeps the play button pinned to the right
                // edge however long the title is.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = "NOW PLAYING",
                        color = NeonTokens.magentaText,
                        style = MaterialTheme.typography.labelLarge.copy(
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = FontFamily.Monospace,
                            letterSpacing = 2.sp,
                        ),
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = heroItem.title,
                        color = Color.White,
                        style = MaterialTheme.typography.titleLarge.copy(
                            fontWeight = FontWeight.Bold,
                            fontFamily = FontFamily.Monospace,
                        ),
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // `isNotBlank` treats an empty or whitespace-only subtitle as absent, so no
                    // empty line is laid out under the title.
                    if (heroItem.subtitle.isNotBlank()) {
                        Text(
                            text = heroItem.subtitle.uppercase(),
                            color = NeonTokens.cyanText,
                            style = MaterialTheme.typography.bodyMedium.copy(
                                fontFamily = FontFamily.Monospace,
                            ),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                Spacer(Modifier.width(12.dp))
                // Keying `remember` on both the item and the handler keeps the same lambda
                // instance across recompositions. A new `heroItem` or callback produces a fresh
                // lambda, so a click never reaches a stale item.
                val onPlayClick = remember(heroItem, onHeroClick) { { onHeroClick(heroItem) } }
                // This 64dp box is the only tappable part of the hero panel; tapping the artwork
                // or the title does nothing.
                Box(
                    modifier = Modifier
                        .size(64.dp)
                        .clip(NeonTokens.frameCut)
                        .background(NeonTokens.cyan, NeonTokens.frameCut)
                        .clickable(onClick = onPlayClick),
                    contentAlignment = Alignment.Center,
                ) {
                    // The title is included in the description so that accessibility services
                    // announce which track will play.
                    Icon(
                        imageVector = Icons.Filled.PlayArrow,
                        contentDescription = "Play ${heroItem.title}",
                        tint = Color.Black,
                        modifier = Modifier.size(36.dp),
                    )
                }
            }
            // Because this spacer sits inside the hero branch, the resume label follows the
            // greeting's 16dp gap directly when there is no hero.
            Spacer(Modifier.height(24.dp))
        }

        if (others.isNotEmpty()) {
            Text(
                text = "PICK UP WHERE YOU LEFT OFF",
                color = NeonTokens.magentaText,
                style = MaterialTheme.typography.labelLarge.copy(
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.Monospace,
                    letterSpacing = 2.sp,
                ),
            )
            Spacer(Modifier.height(12.dp))
            // `take(4)` caps the list at four rows; a shorter list shows every item. The rows are
            // built in a plain loop rather than a lazy list, so all of them are composed at once.
            // The `remember` below is tracked by loop position and keyed on `pick`, so it rebuilds
            // whenever a different item lands in that slot.
            for (pick in others.take(4)) {
                val onPickItemClick = remember(pick, onOtherClick) { { onOtherClick(pick) } }
                // `clip` comes before `clickable` so the ripple follows `cardCut`. `clickable`
                // comes before `padding` so the 12dp padding is part of the touch area.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(NeonTokens.cardCut)
                        .background(NeonTokens.surface, NeonTokens.cardCut)
                        .border(1.dp, NeonTokens.lineCyan, NeonTokens.cardCut)
                        .clickable(onClick = onPickItemClick)
                        .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Artwork(
                        url = pick.thumbnailUrl,
                        modifier = Modifier.size(56.dp),
                        videoId = pick.videoId,
                        sizePx = 540,
                        cornerRadiusDp = 0.dp,
                    )
                    Spacer(Modifier.width(12.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = pick.title,
                            color = Color.White,
                            style = MaterialTheme.typography.bodyLarge.copy(
                                fontWeight = FontWeight.SemiBold,
                            ),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        if (pick.subtitle.isNotBlank()) {
                            Text(
                                text = pick.subtitle,
                                color = Color.White.copy(alpha = 0.7f),
                                style = MaterialTheme.typography.bodyMedium,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                    // This icon is only a visual cue: the click is handled by the whole row, not
                    // by the icon itself.
                    Icon(
                        imageVector = Icons.Filled.PlayArrow,
                        contentDescription = "Play ${pick.title}",
                        tint = NeonTokens.cyan,
                        modifier = Modifier.size(24.dp),
                    )
                }
                // The spacer follows every row, including the last one, so the block ends with a
                // 12dp gap.
                Spacer(Modifier.height(12.dp))
            }
        }
    }
}

/**
 * Horizontal shelf carousel. Renders nothing when the shelf has no items.
 */
@Composable
internal fun NeonShelfRow(
    shelf: Shelf,
    onSongClick: (ShelfItem) -> Unit,
    onBrowseClick: (ShelfItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Returning before the `LazyRow` means an empty shelf takes no height, not even its content
    // padding.
    if (shelf.items.isEmpty()) return
    // The 20dp content padding insets the first and last cards at rest while still letting cards
    // scroll under the screen edges.
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Lazy list keys must be unique within the row, and Compose rejects duplicates. The key
        // falls back from videoId to browseId to title and is prefixed with the position, so two
        // items with the same id, or with neither id and the same title, stay distinct.
        itemsIndexed(shelf.items, key = { index, it -> "$index:${it.videoId ?: it.browseId ?: it.title}" }) { _, item ->
            NeonShelfItemCard(item, onSongClick, onBrowseClick)
        }
    }
}

/**
 * One shelf card: framed artwork with the title and subtitle below. Items with a videoId play,
 * anything else opens through the browse handler.
 */
@Composable
internal fun NeonShelfItemCard(
    item: ShelfItem,
    onSongClick: (ShelfItem) -> Unit,
    onBrowseClick: (ShelfItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // For example, an item with videoId "a" calls `onSongClick`. An item with a null `videoId`
    // calls `onBrowseClick`, whether or not it has a `browseId`.
    val onCardClick = remember(item, onSongClick, onBrowseClick) {
        { if (item.videoId != null) onSongClick(item) else onBrowseClick(item) }
    }
    // A fixed `ShelfCardWidth` makes every card in a carousel the same width regardless of title
    // length. The modifier order (clip, fill, border, click, then padding) matches the resume
    // rows, so ripple and touch area behave the same way.
    Column(
        modifier = modifier
            .width(NeonTokens.ShelfCardWidth)
            .clip(NeonTokens.cardCut)
            .background(NeonTokens.surface, NeonTokens.cardCut)
            .border(1.dp, NeonTokens.lineCyan, NeonTokens.cardCut)
            .clickable(onClick = onCardClick)
            .padding(8.dp),
    ) {
        // The art fills the card width at a fixed `ShelfArtHeight`, so titles line up across cards
        // even when the source images have different shapes.
        Artwork(
            url = item.thumbnailUrl,
            modifier = Modifier
                .fillMaxWidth()
                .height(NeonTokens.ShelfArtHeight),
            videoId = item.videoId,
            sizePx = 540,
            cornerRadiusDp = 0.dp,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = item.title,
            color = Color.White,
            style = MaterialTheme.typography.bodyLarge.copy(
                fontWeight = FontWeight.SemiBold,
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        if (item.subtitle.isNotBlank()) {
            Text(
                text = item.subtitle.uppercase(),
                color = NeonTokens.cyanText,
                style = MaterialTheme.typography.bodySmall.copy(
                    fontFamily = FontFamily.Monospace,
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Charts list rendered as ranked rows with zero-padded cyan indices (01, 02, …) and a play icon
 * on each row.
 */
@Composable
internal fun NeonChartsRankedList(
    items: List<ShelfItem>,
    onClick: (ShelfItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // A plain `Column` composes every chart entry immediately; nothing is lazily loaded or
    // recycled as the list scrolls.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            text = "TOP TRACKS",
            color = NeonTokens.magentaText,
            style = MaterialTheme.typography.bodyMedium.copy(
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
                letterSpacing = 2.sp,
            ),
        )
        // Ranks come from the list position, so the caller's ordering of `items` decides the
        // numbering. The remembered lambda is keyed on the item because `remember` inside this
        // loop is matched by position.
        items.forEachIndexed { index, item ->
            val onSongItemClick = remember(item, onClick) { { onClick(item) } }
            // The fixed 68dp height keeps every row the same size whether or not a subtitle or
            // play count is shown.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(68.dp)
                    .clip(NeonTokens.cardCut)
                    .background(NeonTokens.surface, NeonTokens.cardCut)
                    .border(1.dp, NeonTokens.lineCyan, NeonTokens.cardCut)
                    .clickable(onClick = onSongItemClick)
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // "%02d" pads to at least two digits: index 0 gives "01" and index 8 gives "09",
                // while index 99 gives "100" because the width is a minimum, not a cap. The fixed
                // 32dp width keeps artwork aligned across rows.
                Text(
                    text = String.format("%02d", index + 1),
                    color = NeonTokens.cyan,
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.Monospace,
                    ),
                    modifier = Modifier.width(32.dp),
                )
                Artwork(
                    url = item.thumbnailUrl,
                    modifier = Modifier.size(56.dp),
                    videoId = item.videoId,
                    sizePx = 540,
                    cornerRadiusDp = 0.dp,
                )
                Spacer(Modifier.width(12.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = item.title,
                        color = Color.White,
                        style = MaterialTheme.typography.bodyLarge.copy(
                            fontWeight = FontWeight.SemiBold,
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    if (item.subtitle.isNotBlank()) {
                        Text(
                            text = item.subtitle,
                            color = Color.White.copy(alpha = 0.7f),
                            style = MaterialTheme.typography.bodySmall,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                // Play count, shown only when one is known.
                val count = formatPlayCount(item.playCount)
                // The spacer lives inside this branch, so when `formatPlayCount` returns null no
                // gap is left before the icon.
                if (count != null) {
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = count,
                        color = NeonTokens.cyan,
                        style = MaterialTheme.typography.bodyLarge.copy(
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = FontFamily.Monospace,
                        ),
                        maxLines = 1,
                    )
                }
                // This trailing icon is decorative; the tap is handled by the row's `clickable`,
                // and the icon's description names the track for screen readers.
                Icon(
                    imageVector = Icons.Filled.PlayArrow,
                    contentDescription = "Play ${item.title}",
                    tint = NeonTokens.cyan,
                    modifier = Modifier.size(24.dp),
                )
            }
        }
    }
}
