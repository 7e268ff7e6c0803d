/*
 * Builds the Compose pieces of a frost-styled home screen: section labels, a hero block with a
 * quick-pick rail, a portrait-card carousel for a shelf, a numbered chart list and a strip of
 * local playlists. None of these composables hold state. They render the ShelfItem, Shelf or
 * HomeShortcut data passed in and report taps through callback lambdas, so playback and navigation
 * stay with the caller. Most cards share one look taken from FrostTokens: a glass background and a
 * frost border, clipped to cardRadius. Artwork is requested at 1080px for the hero and 540px for
 * smaller tiles. Empty inputs draw nothing: FrostShelfRow and FrostPlaylistsStrip return early,
 * and the hero block skips whichever parts have no data.
 */
package com.cymevio.verieon.ui.frost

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
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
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
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cymevio.verieon.model.HomeShortcut
import com.cymevio.verieon.model.Shelf
import com.cymevio.verieon.model.ShelfItem
import com.cymevio.verieon.model.ShortcutKind
import com.cymevio.verieon.ui.aurora.auroraRankedMeta
import com.cymevio.verieon.ui.common.Artwork
import com.cymevio.verieon.ui.common.formatPlayCount
import com.cymevio.verieon.ui.theme.DesignTokens

/**
 * Serif uppercase section label with an optional count after it.
 */
@Composable
fun FrostSectionLabel(title: String, count: Int? = null, modifier: Modifier = Modifier) {
    // The horizontal padding comes from DesignTokens.screenPadding. Inside FrostPlaylistsStrip it
    // adds to that column's own 20dp, so the label there sits further in than the cards below it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = DesignTokens.screenPadding, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title whatever width the count leaves, so a long title ellipsizes
        // instead of pushing the count off screen; "Trending" shows as "TRENDING".
        Text(
            text = title.uppercase(),
            color = FrostTokens.ink,
            style = MaterialTheme.typography.titleLarge.copy(
                fontFamily = FontFamily.Serif,
                letterSpacing = 2.sp,
                fontSize = 20.sp,
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f),
        )
        // Only null hides the count, so a count of 0 still shows as "— 0".
        if (count != null) {
            Text(
                text = "— $count",
                color = FrostTokens.muted,
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 1,
            )
        }
    }
}

/**
 * Home hero block: serif greeting with a snowflake, a hero card with an
 * oversize play button, and a "Pick up where you left off" rail of up to
 * four items below.
 */
@Composable
fun FrostHeroBlock(
    greeting: String,
    heroItem: ShelfItem?,
    others: List<ShelfItem>,
    onHeroClick: (ShelfItem) -> Unit,
    onOtherClick: (ShelfItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The greeting row is drawn on every call; the hero card and the quick-pick rail each appear
    // only when their input is present.
    Column(
        modifier = modifier.padding(horizontal = 20.dp, vertical = 16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            FrostSnowflake(
                color = FrostTokens.ice,
                modifier = Modifier.size(20.dp),
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = greeting,
                color = FrostTokens.ink,
                style = MaterialTheme.typography.displaySmall.copy(
                    fontFamily = FontFamily.Serif,
                    letterSpacing = 2.sp,
                ),
            )
        }
        Spacer(Modifier.height(24.dp))
        // A null heroItem drops both the card and its trailing 24dp spacer, so the rail heading
        // sits just the 24dp spacer above it below the greeting.
        if (heroItem != null) {
            // clip comes before background and clickable, so the fill and the press ripple both
            // stay inside the rounded card shape.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(FrostTokens.cardRadius))
                    .background(FrostTokens.glass, RoundedCornerShape(FrostTokens.cardRadius))
                    .border(1.dp, FrostTokens.frostBorder, RoundedCornerShape(FrostTokens.cardRadius))
                    .clickable { onHeroClick(heroItem) },
            ) {
                // Children of this Box draw in order, so the snowflake and the play button sit
                // over the artwork. The snowflake's +8/-8 offset pushes it past the artwork's
                // top-right corner into the 12dp padding. The button's own clickable takes taps on
                // it before the card's clickable does. Both call onHeroClick, so either tap does
                // the same thing.
                Box(modifier = Modifier.padding(12.dp)) {
                    // The artwork fills the width left after the 12dp padding on each side and is
                    // 240dp tall. Its 2dp border uses the same artRadius shape, so the frame
                    // follows the rounded corners.
                    Artwork(
                        url = heroItem.thumbnailUrl,
                        videoId = heroItem.videoId,
                        sizePx = 1080,
                        cornerRadiusDp = FrostTokens.artRadius,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(240.dp)
                            .border(
                                width = 2.dp,
                                color = FrostTokens.iceFrame,
                                shape = RoundedCornerShape(FrostTokens.artRadius),
                            ),
                    )
                    FrostSnowflake(
                        color = FrostTokens.ice.copy(alpha = 0.9f),
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .offset(x = 8.dp, y = (-8).dp)
                            .size(24.dp),
                    )
                    // Oversize play button.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .offset(x = (-12).dp, y = (-12).dp)
                            .size(56.dp)
                            .shadow(elevation = 8.dp, shape = CircleShape)
                            .clip(CircleShape)
                            .background(FrostTokens.glassTop, CircleShape)
                            .border(1.5.dp, FrostTokens.iceFrame, CircleShape)
                            .clickable { onHeroClick(heroItem) },
                        contentAlignment = Alignment.Center,
                    ) {
                        // Putting the title in the description lets a screen reader tell one play
                        // button from another.
                        Icon(
                            Icons.Filled.PlayArrow,
                            contentDescription = "Play ${heroItem.title}",
                            tint = FrostTokens.ice,
                            modifier = Modifier.size(32.dp),
                        )
                    }
                }
                // Title and subtitle sit under the artwork box, outside its 12dp padding, with
                // their own 16dp side inset.
                Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
                    Text(
                        text = heroItem.title,
                        color = FrostTokens.ink,
                        style = MaterialTheme.typography.titleLarge.copy(
                            fontFamily = FontFamily.Serif,
                            letterSpacing = 2.sp,
                            fontSize = 26.sp,
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // An empty or whitespace-only subtitle skips the second line, so the card is
                    // shorter.
                    if (heroItem.subtitle.isNotBlank()) {
                        Text(
                            text = heroItem.subtitle,
                            color = FrostTokens.muted,
                            style = MaterialTheme.typography.bodyMedium,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
            // This gap exists only when the hero card was drawn.
            Spacer(Modifier.height(24.dp))
        }
        // With no other items, the "PICK UP WHERE YOU LEFT OFF" heading is hidden too, not only
        // the rows.
        if (others.isNotEmpty()) {
            Text(
                text = "PICK UP WHERE YOU LEFT OFF",
                color = FrostTokens.muted,
                style = MaterialTheme.typography.labelLarge.copy(
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 2.sp,
                ),
            )
            Spacer(Modifier.height(12.dp))
            // Only the first four items are shown: six items give four rows, two give two. Every
            // row, including the last, is followed by an 8dp spacer.
            others.take(4).forEach { pick ->
                FrostQuickPickRow(item = pick, onClick = { onOtherClick(pick) })
                Spacer(Modifier.height(8.dp))
            }
        }
    }
}

/**
 * Row with 56dp artwork used in the hero block's quick-picks rail.
 */
@Composable
private fun FrostQuickPickRow(
    item: ShelfItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // clickable comes before padding, so the whole card, its 8dp inset included, takes taps and
    // shows the ripple.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(FrostTokens.cardRadius))
            .background(FrostTokens.glass, RoundedCornerShape(FrostTokens.cardRadius))
            .border(1.dp, FrostTokens.frostBorder, RoundedCornerShape(FrostTokens.cardRadius))
            .clickable(onClick = onClick)
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 540px is requested for a 56dp tile, the same size FrostPortraitCard and the chart rows
        // use.
        Artwork(
            url = item.thumbnailUrl,
            videoId = item.videoId,
            sizePx = 540,
            cornerRadiusDp = FrostTokens.artRadius,
            modifier = Modifier.size(56.dp),
        )
        Spacer(Modifier.width(12.dp))
        // weight(1f) lets the text column take the width left after the 56dp artwork and the 12dp
        // spacer, and the single-line texts ellipsize within it.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = item.title,
                color = FrostTokens.ink,
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.Serif,
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            if (item.subtitle.isNotBlank()) {
                Text(
                    text = item.subtitle,
                    color = FrostTokens.muted,
                    style = MaterialTheme.typography.bodyMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * Portrait album card: artwork with a play chip over its corner, title and
 * subtitle below.
 */
@Composable
fun FrostPortraitCard(
    item: ShelfItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The card's width comes from the caller's modifier; FrostShelfRow passes 160dp. The 160dp
    // artwork height is fixed here.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(FrostTokens.cardRadius))
            .background(FrostTokens.glass, RoundedCornerShape(FrostTokens.cardRadius))
            .border(1.dp, FrostTokens.frostBorder, RoundedCornerShape(FrostTokens.cardRadius))
            .clickable(onClick = onClick),
    ) {
        // The chip is drawn after the artwork in this Box, so it lies on top, inset 8dp from the
        // bottom-right corner.
        Box {
            Artwork(
                url = item.thumbnailUrl,
                videoId = item.videoId,
                sizePx = 540,
                cornerRadiusDp = FrostTokens.cardRadius,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(160.dp),
            )
            // The chip has no clickable of its own, so a tap on it falls through to the card's
            // clickable and calls onClick.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .offset(x = (-8).dp, y = (-8).dp)
                    .size(36.dp)
                    .shadow(elevation = 8.dp, shape = CircleShape)
                    .clip(CircleShape)
                    .background(FrostTokens.glassTop, CircleShape)
                    .border(1.5.dp, FrostTokens.iceFrame, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.Filled.PlayArrow,
                    contentDescription = "Play ${item.title}",
                    tint = FrostTokens.ice,
                    modifier = Modifier.size(22.dp),
                )
            }
        }
        // The 12dp padding applies to the text only; the artwork above runs edge to edge inside
        // the card clip.
        Column(modifier = Modifier.padding(12.dp)) {
            Text(
                text = item.title,
                color = FrostTokens.ink,
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.Serif,
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            if (item.subtitle.isNotBlank()) {
                Text(
                    text = item.subtitle,
                    color = FrostTokens.muted,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * Horizontal carousel of a shelf's items; draws nothing for an empty shelf.
 */
@Composable
fun FrostShelfRow(
    shelf: Shelf,
    onSongClick: (ShelfItem) -> Unit,
    onBrowseClick: (ShelfItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // An empty shelf returns before the LazyRow is created, so no empty row takes up layout space.
    if (shelf.items.isEmpty()) return
    // contentPadding insets the first and last card by 20dp at rest, but scrolled cards still run
    // to the screen edges.
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Keys must be unique within the row, and Compose throws on a duplicate. The key falls
        // back from videoId to browseId to title and is prefixed with the position, so repeated
        // items stay distinct. An item with a videoId opens as a song; any other item goes to
        // onBrowseClick.
        itemsIndexed(
            shelf.items,
            key = { index, it -> "$index:${it.videoId ?: it.browseId ?: it.title}" },
        ) { _, item ->
            FrostPortraitCard(
                item = item,
                onClick = { if (item.videoId != null) onSongClick(item) else onBrowseClick(item) },
                modifier = Modifier.width(160.dp),
            )
        }
    }
}

/**
 * Ranked chart list: a monospace header, then one glass row per item with
 * its rank, artwork, title, meta line, an optional play count and a play
 * icon.
 */
@Composable
fun FrostChartsRankedList(
    items: List<ShelfItem>,
    onClick: (ShelfItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The rows are laid out eagerly in a Column rather than a lazy list, so every item is composed
    // at once; spacedBy(12dp) puts the same gap after the header and between rows.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            text = "TOP TRACKS",
            style = MaterialTheme.typography.bodyMedium.copy(
                fontFamily = FontFamily.Monospace,
                fontWeight = FontWeight.Bold,
            ),
            color = FrostTokens.muted,
        )
        // The rank is the list position plus one, so items[0] shows "1" and items[9] shows "10";
        // the list's order is the ranking.
        items.forEachIndexed { index, item ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(FrostTokens.queueRowHeight)
                    .clip(RoundedCornerShape(FrostTokens.cardRadius))
                    .background(FrostTokens.glass, RoundedCornerShape(FrostTokens.cardRadius))
                    .border(1.dp, FrostTokens.frostBorder, RoundedCornerShape(FrostTokens.cardRadius))
                    .clickable { onClick(item) }
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The fixed 28dp width makes the artwork start at the same x whether the rank has
                // one digit or two.
                Text(
                    text = "${index + 1}",
                    color = FrostTokens.iceText,
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontFamily = FontFamily.Monospace,
                        fontWeight = FontWeight.Bold,
                    ),
                    modifier = Modifier.width(28.dp),
                )
                // Artwork gets item.videoId as well as the thumbnail URL, with the same 540px
                // request as the other small tiles.
                Artwork(
                    url = item.thumbnailUrl,
                    videoId = item.videoId,
                    sizePx = 540,
                    cornerRadiusDp = FrostTokens.artRadius,
                    modifier = Modifier.size(56.dp),
                )
                Spacer(Modifier.width(12.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = item.title,
                        color = FrostTokens.ink,
                        style = MaterialTheme.typography.bodyLarge.copy(
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = FontFamily.Serif,
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // auroraRankedMeta is shared with the aurora theme's ranked list; a blank
                    // result leaves the title alone in the column.
                    val meta = auroraRankedMeta(item)
                    if (meta.isNotBlank()) {
                        Text(
                            text = meta,
                            color = FrostTokens.muted,
                            style = MaterialTheme.typography.bodySmall,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                // formatPlayCount returns a nullable string; on null neither the 8dp spacer nor
                // the count is drawn, and the play icon moves up against the text column.
                formatPlayCount(item.playCount)?.let { count ->
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = count,
                        color = FrostTokens.iceText,
                        style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
                        maxLines = 1,
                    )
                }
                // The icon has no clickable of its own; a tap on it reaches the row's clickable
                // and calls onClick with this item.
                Icon(
                    Icons.Filled.PlayArrow,
                    contentDescription = "Play ${item.title}",
                    tint = FrostTokens.ice,
                    modifier = Modifier.size(24.dp),
                )
            }
        }
    }
}

/**
 * "Your playlists" strip — a small LazyRow of compact cards for local
 * playlists; draws nothing when there are none.
 */
@Composable
fun FrostPlaylistsStrip(
    shortcuts: List<HomeShortcut>,
    onPlaylistClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only shortcuts of kind LOCAL_PLAYLIST are kept; any other kind is ignored by this strip.
    val playlists = shortcuts.filter { it.kind == ShortcutKind.LOCAL_PLAYLIST }
    // Without local playlists the section label is skipped as well, so no heading appears without
    // cards.
    if (playlists.isEmpty()) return
    // The label goes through FrostSectionLabel, so it gains that composable's own screen padding
    // on top of this column's 20dp.
    Column(modifier = modifier.padding(horizontal = 20.dp, vertical = 8.dp)) {
        FrostSectionLabel(title = "Your playlists")
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Items are keyed by the shortcut id, so ids must be unique among the local playlists.
            // The same id is passed to onPlaylistClick.
            items(
                playlists,
                key = { it.id },
            ) { playlist ->
                Column(
                    modifier = Modifier
                        .width(140.dp)
                        .clip(RoundedCornerShape(FrostTokens.cardRadius))
                        .background(FrostTokens.glass, RoundedCornerShape(FrostTokens.cardRadius))
                        .border(1.dp, FrostTokens.frostBorder, RoundedCornerShape(FrostTokens.cardRadius))
                        .clickable { onPlaylistClick(playlist.id) }
                        .padding(10.dp),
                ) {
                    // A gradient box takes the place of artwork; the playlist card loads no image.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(110.dp)
                            .clip(RoundedCornerShape(FrostTokens.cardRadius))
                            .background(
                                Brush.linearGradient(
                                    listOf(
                                        FrostTokens.ice.copy(alpha = 0.2f),
                                        FrostTokens.wind.copy(alpha = 0.25f),
                                    ),
                                ),
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The icon is decorative, so it has no description; the title text below
                        // names the playlist for accessibility.
                        Icon(
                            Icons.Filled.PlayArrow,
                            contentDescription = null,
                            tint = FrostTokens.ice,
                            modifier = Modifier.size(28.dp),
                        )
                    }
                    Spacer(Modifier.height(8.dp))
                    // Playlist titles may wrap to two lines before ellipsizing, unlike the
                    // one-line titles on the other cards.
                    Text(
                        text = playlist.title,
                        color = FrostTokens.ink,
                        style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}
