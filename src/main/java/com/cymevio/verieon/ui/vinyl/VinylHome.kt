/*
 * Draws a turntable-themed home screen by stacking circles into record discs and arranging shelf
 * items into a hero block, horizontal shelf rows, a playlist strip and a numbered chart. VinylDisc
 * and VinylMiniDisc are the drawing pieces, and the other composables place them beside titles and
 * subtitles. Only the hero disc moves: vinylHeroRotation produces an angle that VinylHeroBlock
 * passes into VinylDisc, while shelf and chart discs get a fixed 0f. No state is held here beyond
 * the spin transition and each shelf row's scroll state. Every tap goes back through the caller's
 * lambdas with the tapped ShelfItem or playlist id.
 */
package com.cymevio.verieon.ui.vinyl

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
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cymevio.verieon.model.HomeShortcut
import com.cymevio.verieon.model.Shelf
import com.cymevio.verieon.model.ShelfItem
import com.cymevio.verieon.model.ShortcutKind
import com.cymevio.verieon.ui.common.Artwork
import com.cymevio.verieon.ui.common.formatPlayCount
import com.cymevio.verieon.ui.theme.DesignTokens

/**
 * Vinyl-skin home composables: discs, section labels, the hero block,
 * shelf rows, the local playlist strip and the ranked charts list.
 */

@Composable
fun VinylDisc(
    thumbnailUrl: String?,
    videoId: String?,
    size: Dp,
    rotation: Float,
    modifier: Modifier = Modifier,
) {
    // The Box stacks its children centered, back to front: body, grooves, label, hole.
    // graphicsLayer rotates the whole stack when drawing, so a changing angle turns the disc
    // without measuring it again. All ring sizes scale with size. At 160dp the grooves are 140.8,
    // 121.6 and 102.4dp and the label is 67.2dp. The hole stays 10dp at every size.
    Box(
        modifier = modifier
            .size(size)
            .graphicsLayer { rotationZ = rotation },
        contentAlignment = Alignment.Center,
    ) {
        // Vinyl body
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(size)
                .clip(CircleShape)
                .background(VinylTokens.vinylBlack, CircleShape)
                .border(1.dp, Color.White.copy(alpha = 0.18f), CircleShape),
        )
        // Grooves
        listOf(0.88f, 0.76f, 0.64f).forEach { s ->
            Box(
                modifier = Modifier
                    .size(size * s)
                    .border(1.dp, Color.White.copy(alpha = 0.08f), CircleShape),
            )
        }
        // Gold label
        Box(
            modifier = Modifier
                .size(size * 0.42f)
                .clip(CircleShape)
                .border(2.dp, VinylTokens.goldLabel, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // The corner radius is 0.21 of size, half of the 0.42 label diameter, so the artwork
            // corners round into a full circle. At 160dp that is 33.6dp on a 67.2dp label. The
            // clip and gold border on the enclosing Box also keep it round.
            Artwork(
                url = thumbnailUrl,
                modifier = Modifier.fillMaxSize(),
                videoId = videoId,
                sizePx = 1080,
                cornerRadiusDp = size * 0.21f,
            )
        }
        // Center hole
        Box(
            modifier = Modifier
                .size(10.dp)
                .clip(CircleShape)
                .background(VinylTokens.background, CircleShape)
                .border(1.dp, VinylTokens.goldLabel, CircleShape),
        )
    }
}

/**
 * The continuously rotating turntable angle, one full turn per minute.
 */
@Composable
fun vinylHeroRotation(): Float {
    // The transition is remembered, so it keeps running across recompositions and does not restart
    // each time the caller recomposes.
    val transition = rememberInfiniteTransition(label = "vinylHeroSpin")
    // The angle goes linearly from 0 to 360 over 60,000 ms, which is 6 degrees per second. Restart
    // jumps from 360 back to 0, and since both are the same orientation the spin shows no seam.
    val angle by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(60_000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "vinylHeroAngle",
    )
    // The caller gets the current frame's angle as a plain Float. It is passed straight to
    // VinylDisc's rotation.
    return angle
}

/**
 * A static, unrotated disc glyph used as an icon in labels, the top bar and list rows. It has no
 * artwork, only a solid gold center.
 */
@Composable
fun VinylMiniDisc(size: Dp, modifier: Modifier = Modifier) {
    // Because the body is clipped to CircleShape, the caller's modifier sizes a circle no matter
    // what shape the layout slot has.
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(VinylTokens.vinylBlack, CircleShape)
            .border(1.dp, VinylTokens.goldLabel.copy(alpha = 0.7f), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // The center dot is 32 percent of size: 6.4dp at 20dp, 9.0dp at 28dp and 12.8dp at 40dp.
        Box(
            modifier = Modifier
                .size(size * 0.32f)
                .clip(CircleShape)
                .background(VinylTokens.goldLabel, CircleShape),
        )
    }
}

/**
 * A one-line heading: a 20dp mini disc, then the title in capitals, then an optional count.
 */
@Composable
fun VinylSectionLabel(
    title: String,
    count: Int? = null,
    modifier: Modifier = Modifier,
) {
    // The horizontal screen padding is added to any padding already in the caller's modifier.
    // VinylYourCratesStrip adds 20dp of its own around this label.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = DesignTokens.screenPadding, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        VinylMiniDisc(size = 20.dp)
        // Upper-casing happens here, so callers pass titles in normal case, as in "Your crates".
        Text(
            text = title.uppercase(),
            color = VinylTokens.cream,
            style = MaterialTheme.typography.titleLarge.copy(
                fontWeight = FontWeight.Black,
                letterSpacing = 2.sp,
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // Only null hides the count. A count of 0 still renders as "— 0".
        if (count != null) {
            Text(
                text = "— $count",
                color = VinylTokens.amberText,
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontFamily = FontFamily.Monospace,
                ),
            )
        }
    }
}

/**
 * Each part is optional. A null hero skips the disc row and its trailing spacer, and an empty
 * others list skips the whole "Pick up" section.
 */
@Composable
fun VinylHeroBlock(
    greeting: String,
    heroItem: ShelfItem?,
    others: List<ShelfItem>,
    onHeroClick: (ShelfItem) -> Unit,
    onOtherClick: (ShelfItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The angle is read before any check on heroItem, so the spin transition exists even when no
    // hero disc is drawn.
    val rotation = vinylHeroRotation()
    // Everything in the block is indented 20dp. The top bar, hero row and pick-up rows all share
    // this column width.
    Column(
        modifier = modifier.padding(horizontal = 20.dp, vertical = 16.dp),
    ) {
        // Branded top bar
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(24.dp))
                .background(VinylTokens.surface, RoundedCornerShape(24.dp))
                .border(1.dp, VinylTokens.cardBorder, RoundedCornerShape(24.dp))
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            VinylMiniDisc(size = 28.dp)
            Spacer(Modifier.width(12.dp))
            // weight(1f) lets the brand text take all leftover width, which pushes the greeting to
            // the right edge of the bar.
            Text(
                text = "TURNTABLE",
                color = VinylTokens.amberText,
                style = MaterialTheme.typography.titleLarge.copy(
                    fontWeight = FontWeight.Black,
                    letterSpacing = 4.sp,
                ),
                modifier = Modifier.weight(1f),
            )
            Text(
                text = greeting,
                color = VinylTokens.cream.copy(alpha = 0.8f),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // This gap is always present, even when both the hero and the pick-up list are missing.
        Spacer(Modifier.height(20.dp))
        if (heroItem != null) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // This is the only disc given the live angle. Every other VinylDisc in this file
                // gets rotation 0f.
                VinylDisc(
                    thumbnailUrl = heroItem.thumbnailUrl,
                    videoId = heroItem.videoId,
                    size = 160.dp,
                    rotation = rotation,
                )
                Spacer(Modifier.width(16.dp))
                // The weighted text column takes the width left between the 160dp disc and the
                // 64dp play button. A long title is cut at two lines with an ellipsis.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = "Now spinning",
                        color = VinylTokens.amberText,
                        style = MaterialTheme.typography.labelLarge.copy(
                            fontWeight = FontWeight.SemiBold,
                            letterSpacing = 2.sp,
                        ),
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = heroItem.title,
                        color = VinylTokens.cream,
                        style = MaterialTheme.typography.titleLarge.copy(
                            fontWeight = FontWeight.Bold,
                        ),
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // A blank subtitle, including whitespace only, is omitted rather than drawn as
                    // an empty line. The shelf rows, pick-up rows and chart rows follow the same
                    // rule.
                    if (heroItem.subtitle.isNotBlank()) {
                        Text(
                            text = heroItem.subtitle,
                            color = VinylTokens.cream.copy(alpha = 0.8f),
                            style = MaterialTheme.typography.bodyMedium,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                Spacer(Modifier.width(12.dp))
                // shadow comes before clip, so the shadow is drawn outside the circle's clip.
                // clickable comes after clip, so only the round button area takes the tap.
                Box(
                    modifier = Modifier
                        .size(64.dp)
                        .shadow(12.dp, CircleShape)
                        .clip(CircleShape)
                        .background(VinylTokens.amber, CircleShape)
                        .clickable { onHeroClick(heroItem) },
                    contentAlignment = Alignment.Center,
                ) {
                    // The contentDescription carries the track title, so accessibility services
                    // announce which item the button plays.
                    Icon(
                        imageVector = Icons.Filled.PlayArrow,
                        contentDescription = "Play ${heroItem.title}",
                        modifier = Modifier.size(36.dp),
                        tint = Color.Black,
                    )
                }
            }
            // This spacer sits inside the null check, so it disappears along with the hero row.
            Spacer(Modifier.height(24.dp))
        }
        if (others.isNotEmpty()) {
            Text(
                text = "Pick up where you left off",
                color = VinylTokens.cream,
                style = MaterialTheme.typography.titleLarge.copy(
                    fontWeight = FontWeight.Bold,
                ),
            )
            Spacer(Modifier.height(12.dp))
            // At most six items are shown: a list of nine draws only its first six. Each tap
            // reports the tapped item to onOtherClick.
            others.take(6).forEach { pick ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onOtherClick(pick) }
                        .padding(vertical = DesignTokens.rowVerticalPadding),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // These rows use the static mini disc, not the item's artwork.
                    VinylMiniDisc(size = 40.dp)
                    Spacer(Modifier.width(12.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = pick.title,
                            color = VinylTokens.cream,
                            style = MaterialTheme.typography.bodyLarge.copy(
                                fontWeight = FontWeight.SemiBold,
                            ),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        if (pick.subtitle.isNotBlank()) {
                            Text(
                                text = pick.subtitle,
                                color = VinylTokens.cream.copy(alpha = 0.7f),
                                style = MaterialTheme.typography.bodyMedium,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * A shelf rendered as a single horizontal row of vinyl discs with a
 * scroll progress bar underneath.
 */
@Composable
fun VinylShelfRow(
    shelf: Shelf,
    onSongClick: (ShelfItem) -> Unit,
    onBrowseClick: (ShelfItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // An empty shelf draws nothing, not even the progress bar. Returning before the list state is
    // remembered also means a shelf that later gains items starts from its first item.
    if (shelf.items.isEmpty()) return
    // This state is shared by the LazyRow and the progress bar below. The bar reads the row's
    // scroll position from it.
    val listState = rememberLazyListState()
    Column(modifier = modifier) {
        LazyRow(
            state = listState,
            contentPadding = PaddingValues(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Keys must be unique within the row. Each item is keyed by position and videoId, then
            // browseId, then title, so two items falling back to the same value stay distinct.
            items(
                count = shelf.items.size,
                key = { idx -> "$idx:${shelf.items[idx].videoId ?: shelf.items[idx].browseId ?: shelf.items[idx].title}" },
            ) { index ->
                val item = shelf.items[index]
                // An item with a videoId is treated as a song. Any item without one goes to
                // onBrowseClick, even if it has no browseId.
                val onClick = if (item.videoId != null) onSongClick else onBrowseClick
                // Each card is 180dp wide. Its square box is therefore 180dp, and the 160dp disc
                // centered in it leaves 10dp around the disc.
                Column(
                    modifier = Modifier
                        .width(180.dp)
                        .clickable { onClick(item) },
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1f),
                        contentAlignment = Alignment.Center,
                    ) {
                        VinylDisc(
                            thumbnailUrl = item.thumbnailUrl,
                            videoId = item.videoId,
                            size = 160.dp,
                            rotation = 0f,
                        )
                    }
                    Spacer(Modifier.height(8.dp))
                    // softWrap false with maxLines 1 keeps long titles on a single line that ends
                    // in an ellipsis at the card's width.
                    Text(
                        text = item.title,
                        color = VinylTokens.cream,
                        style = MaterialTheme.typography.bodyLarge.copy(
                            fontWeight = FontWeight.Bold,
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    if (item.subtitle.isNotBlank()) {
                        Text(
                            text = item.subtitle,
                            color = VinylTokens.cream.copy(alpha = 0.7f),
                            style = MaterialTheme.typography.bodySmall,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
            }
        }
        // Scroll progress bar.
        val totalItems = shelf.items.size
        // layoutInfo and firstVisibleItemIndex are observable state of LazyListState, so scrolling
        // recomposes this part and the bar width follows the row.
        val layoutInfo = listState.layoutInfo
        // The minimum of 1 covers the moment before the first layout, when no items are visible
        // yet.
        val visibleCount = layoutInfo.visibleItemsInfo.size.coerceAtLeast(1)
        val rawIndex = listState.firstVisibleItemIndex
        // Progress counts whole items from the first visible index. With 10 items and 3 visible,
        // first index 4 gives 4/7, about 0.57. Index 7 gives a full bar. When everything fits, as
        // with 3 items and 4 visible, the bar is full from the start.
        val progress = if (totalItems <= visibleCount) {
            1f
        } else {
            (rawIndex.toFloat() / (totalItems - visibleCount).coerceAtLeast(1))
                .coerceIn(0f, 1f)
        }
        // A faint 2dp track spans the row width minus 20dp on each side. The amber fill inside it
        // takes a fraction of that width.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(top = 8.dp)
                .height(2.dp)
                .background(Color.White.copy(alpha = 0.14f)),
        ) {
            // fillMaxWidth(progress) sizes the fill as a fraction of the track. 0 draws no fill
            // and 1 fills the track.
            Box(
                modifier = Modifier
                    .fillMaxWidth(progress)
                    .height(2.dp)
                    .background(VinylTokens.amber),
            )
        }
    }
}

/**
 * The "YOUR CRATES" strip listing local playlists.
 */
@Composable
fun VinylYourCratesStrip(
    shortcuts: List<HomeShortcut>,
    onPlaylistClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only shortcuts of kind LOCAL_PLAYLIST become crates. Other kinds are dropped, and their
    // number does not count toward the label.
    val playlists = shortcuts.filter { it.kind == ShortcutKind.LOCAL_PLAYLIST }
    // With no local playlists, the strip and its label are not drawn at all.
    if (playlists.isEmpty()) return
    Column(modifier = modifier.padding(horizontal = 20.dp, vertical = 8.dp)) {
        VinylSectionLabel(title = "Your crates", count = playlists.size)
        LazyRow(
            contentPadding = PaddingValues(vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Lazy item keys must be unique, so the playlist ids in the filtered list must all
            // differ.
            items(
                count = playlists.size,
                key = { idx -> playlists[idx].id },
            ) { index ->
                val p = playlists[index]
                // A tap reports only the playlist id, not the whole shortcut.
                Column(
                    modifier = Modifier
                        .width(88.dp)
                        .clickable { onPlaylistClick(p.id) },
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // No url or videoId is passed, so nothing in the tile is specific to the
                    // playlist. Only the title beneath tells crates apart.
                    Artwork(
                        url = null,
                        videoId = null,
                        modifier = Modifier
                            .size(72.dp)
                            .clip(RoundedCornerShape(VinylTokens.cardRadius))
                            .border(1.dp, VinylTokens.cardBorder, RoundedCornerShape(VinylTokens.cardRadius)),
                    )
                    Spacer(Modifier.height(6.dp))
                    // The 88dp column is wider than the 72dp tile, so titles have a little extra
                    // room before the ellipsis.
                    Text(
                        text = p.title,
                        color = VinylTokens.cream,
                        style = MaterialTheme.typography.labelMedium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                    )
                }
            }
        }
    }
}

/**
 * Renders items as a numbered "TOP TRACKS" list, one card per track.
 */
@Composable
fun VinylChartsRankedList(
    items: List<ShelfItem>,
    onClick: (ShelfItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // A plain Column, not a lazy list, so every item is composed at once. Callers pass a list
    // sized for the screen.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            text = "TOP TRACKS",
            color = VinylTokens.amberText,
            style = MaterialTheme.typography.bodyMedium.copy(
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
            ),
        )
        // Ranks are 1-based positions in the given list: the first item shows 1. Rows keep the
        // input order, with no sorting.
        items.forEachIndexed { index, item ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(68.dp)
                    .clip(RoundedCornerShape(VinylTokens.cardRadius))
                    .background(VinylTokens.surface, RoundedCornerShape(VinylTokens.cardRadius))
                    .border(1.dp, VinylTokens.cardBorder, RoundedCornerShape(VinylTokens.cardRadius))
                    .clickable { onClick(item) }
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The fixed 28dp width puts every disc at the same horizontal offset regardless of
                // the rank's digit count.
                Text(
                    text = "${index + 1}",
                    modifier = Modifier.width(28.dp),
                    color = VinylTokens.amberText,
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.Monospace,
                    ),
                )
                // A 56dp disc inside the 68dp row leaves 6dp above and below. Its 10dp hole is
                // proportionally larger than on the 160dp discs.
                VinylDisc(
                    thumbnailUrl = item.thumbnailUrl,
                    videoId = item.videoId,
                    size = 56.dp,
                    rotation = 0f,
                )
                Spacer(Modifier.width(12.dp))
                // The weighted column gives title and subtitle whatever width the rank, disc, play
                // count and icon leave.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = item.title,
                        color = VinylTokens.cream,
                        style = MaterialTheme.typography.bodyLarge.copy(
                            fontWeight = FontWeight.Bold,
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    if (item.subtitle.isNotBlank()) {
                        Text(
                            text = item.subtitle,
                            color = VinylTokens.cream.copy(alpha = 0.7f),
                            style = MaterialTheme.typography.bodySmall,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                // formatPlayCount can return null. In that case the count and its 8dp spacer are
                // both skipped, and the text column stretches to the icon.
                val plays = formatPlayCount(item.playCount)
                if (plays != null) {
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = plays,
                        color = VinylTokens.amberText,
                        style = MaterialTheme.typography.bodyLarge.copy(
                            fontWeight = FontWeight.SemiBold,
                        ),
                        maxLines = 1,
                    )
                }
                // The icon has no click handler of its own. A tap anywhere on the card, including
                // the icon, goes through the row's clickable to onClick.
                Icon(
                    imageVector = Icons.Filled.PlayArrow,
                    contentDescription = "Play ${item.title}",
                    modifier = Modifier.size(24.dp),
                    tint = VinylTokens.amber,
                )
            }
        }
    }
}
