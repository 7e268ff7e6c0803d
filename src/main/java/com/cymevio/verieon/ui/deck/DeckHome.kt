/*
 * Renders a card-deck styled home screen: a section label, a hero block that deals a hand of
 * cards, portrait cards, horizontally scrolling shelf rows, a strip of local playlists and a
 * ranked chart list. Data comes in as ShelfItem, Shelf and HomeShortcut lists and leaves only
 * through click callbacks. Items are matched by videoId, falling back to title, both for hero
 * dismissals and for the dismissed set that callers pass to DeckShelfRow. DeckHeroBlock owns the
 * only remembered state, which is the dismissed keys and the current hand. It lays the hand out
 * with DeckHandFan, which wraps each DeckPortraitCard in a DeckFlickCard.
 */
package com.cymevio.verieon.ui.deck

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
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.cymevio.verieon.model.HomeShortcut
import com.cymevio.verieon.model.Shelf
import com.cymevio.verieon.model.ShelfItem
import com.cymevio.verieon.model.ShortcutKind
import com.cymevio.verieon.ui.common.Artwork
import com.cymevio.verieon.ui.common.formatPlayCount
import com.cymevio.verieon.ui.theme.DesignTokens

/**
 * Draws a one-line bold title, ellipsized when too long, followed by an optional count in gold
 * monospace written as "— 3".
 */
@Composable
fun DeckSectionLabel(
    title: String,
    count: Int? = null,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = DesignTokens.screenPadding, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
            color = Color.White,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // Only a null count hides the suffix, so a count of 0 still shows "— 0".
        if (count != null) {
            Text(
                text = "— $count",
                style = MaterialTheme.typography.bodyMedium.copy(fontFamily = FontFamily.Monospace),
                color = DeckTokens.goldText
            )
        }
    }
}

/**
 * Deals a hand from items and lets the user play or dismiss its cards, or deal again with the
 * button. Dismissed keys only remove cards locally, and the first card action taken is reported
 * through onItemClick.
 */
@Composable
fun DeckHeroBlock(
    greeting: String,
    items: List<ShelfItem>,
    onItemClick: (ShelfItem) -> Unit,
    modifier: Modifier = Modifier
) {
    // Remembered without keys, so dismissals outlive changes to items but are lost once this block
    // leaves composition; nothing here persists them.
    var dismissedToday by remember { mutableStateOf<Set<String>>(emptySet()) }
    // Keyed on items, so a new items list deals a fresh hand, using a clock seed and the same
    // videoId-or-title key that dismissal uses. Filtering first keeps dismissed cards out of the
    // new deal.
    var hand by remember(items) {
        mutableStateOf(
            dealHand(
                candidates = items.filter { (it.videoId ?: it.title) !in dismissedToday },
                handSize = 5,
                seed = System.currentTimeMillis()
            ) { it.videoId ?: it.title }
        )
    }

    Column(
        modifier = modifier
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = greeting,
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.headlineLarge.copy(fontWeight = FontWeight.Bold),
            color = Color.White,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        Spacer(Modifier.height(12.dp))
        // Re-deals from the same filtered candidates with a new clock seed, so dismissed cards
        // never come back through this button.
        Button(
            onClick = {
                hand = dealHand(
                    candidates = items.filter { (it.videoId ?: it.title) !in dismissedToday },
                    handSize = 5,
                    seed = System.currentTimeMillis()
                ) { it.videoId ?: it.title }
            },
            shape = RoundedCornerShape(24.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = DeckTokens.gold,
                contentColor = Color.Black
            )
        ) {
            Text("PLAY THE DECK", fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(16.dp))
        // The hand is empty when items is empty, when every candidate was dismissed, or when each
        // dealt card has been dismissed; a prompt to search shows instead.
        if (hand.isNotEmpty()) {
            // Dismissing adds the key to the set and drops every card with that key from the
            // current hand without dealing a replacement. The hand shrinks until the button is
            // pressed or items changes.
            DeckHandFan(
                hand = hand,
                onPlayCard = onItemClick,
                onDismissCard = { card ->
                    val key = card.videoId ?: card.title
                    dismissedToday = dismissedToday + key
                    hand = hand.filterNot { (it.videoId ?: it.title) == key }
                }
            )
        } else {
            Text(
                text = "Search for a song, artist or album to start listening.",
                style = MaterialTheme.typography.bodyLarge,
                color = Color.White.copy(alpha = 0.8f)
            )
            Spacer(Modifier.height(16.dp))
        }
    }
}

/**
 * Overlaps the hand in one Box, spreading cards sideways around the centre with a tilt and a drop.
 * PLAY and DISMISS commits from the flick wrapper go to the matching callback.
 */
@Composable
private fun DeckHandFan(
    hand: List<ShelfItem>,
    onPlayCard: (ShelfItem) -> Unit,
    onDismissCard: (ShelfItem) -> Unit,
    modifier: Modifier = Modifier
) {
    val cardWidth = 140.dp
    val cardHeight = 200.dp
    // Centre position as a float, so odd and even hands are both symmetric. Five cards give mid 2
    // and steps -2..2, and four cards give mid 1.5 and steps -1.5, -0.5, 0.5, 1.5. The caller only
    // composes this for a non-empty hand.
    val mid = (hand.size - 1) / 2f

    // The extra 16dp covers the drop of the outermost cards: with five cards, the steps of ±2 drop
    // 2 × 8 = 16dp.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(cardHeight + 16.dp),
        contentAlignment = Alignment.Center
    ) {
        // Cards are drawn in list order, so each later card overlays the one before it in the Box.
        hand.forEachIndexed { index, card ->
            val offsetFromCenter = index - mid
            // Only PLAY and DISMISS are enabled, and onCommit ignores any other FlickAction value.
            // The card is sized 140×200dp and placed by step from centre: x is 56dp per step and y
            // is 8dp per absolute step.
            DeckFlickCard(
                surface = FlickSurface.CARD,
                enabledActions = setOf(FlickAction.PLAY, FlickAction.DISMISS),
                itemTitle = card.title,
                onCommit = { action ->
                    when (action) {
                        FlickAction.PLAY -> onPlayCard(card)
                        FlickAction.DISMISS -> onDismissCard(card)
                        else -> {}
                    }
                },
                modifier = Modifier
                    .offset(
                        x = (offsetFromCenter * 56).dp,
                        y = (kotlin.math.abs(offsetFromCenter) * 8).dp
                    )
                    .width(cardWidth)
                    .height(cardHeight)
                    .graphicsLayer {
                        // Tilt is 6 degrees per step. For five cards, x is -112, -56, 0, 56 and
                        // 112dp, y is 16, 8, 0, 8 and 16dp, and rotation is -12, -6, 0, 6 and 12
                        // degrees.
                        rotationZ = offsetFromCenter * 6f
                    },
                axis = FlickAxis.VERTICAL
            ) {
                // A plain tap on the card body also plays it, the same as a committed PLAY flick.
                DeckPortraitCard(
                    item = card,
                    onClick = { onPlayCard(card) },
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}

/**
 * Draws a clickable card with 140dp artwork, a gold play badge and title and subtitle lines; its
 * width comes from the caller's modifier.
 */
@Composable
fun DeckPortraitCard(
    item: ShelfItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Clipping to this shape before clickable keeps the press ripple inside the rounded corners.
    val shape = RoundedCornerShape(DeckTokens.cardRadius)
    Column(
        modifier = modifier
            .clip(shape)
            .background(DeckTokens.cardSurface, shape)
            .border(1.dp, DeckTokens.cardBorder, shape)
            .clickable(onClick = onClick)
    ) {
        Box {
            Artwork(
                url = item.thumbnailUrl,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(140.dp),
                videoId = item.videoId,
                sizePx = 540,
                cornerRadiusDp = DeckTokens.cardRadius
            )
            // Gold play button
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .offset(x = (-8).dp, y = (-8).dp)
                    .size(36.dp)
                    .shadow(8.dp, CircleShape)
                    .clip(CircleShape)
                    .background(DeckTokens.gold, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // The badge is not clickable on its own, so a tap on it reaches the card's
                // onClick; the content description names the item for accessibility.
                Icon(
                    Icons.Filled.PlayArrow,
                    contentDescription = "Play ${item.title}",
                    tint = Color.Black,
                    modifier = Modifier.size(22.dp)
                )
            }
        }
        Column(modifier = Modifier.padding(12.dp)) {
            Text(
                text = item.title,
                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold),
                color = Color.White,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // A blank subtitle is omitted rather than drawn empty, so such cards are one line
            // shorter.
            if (item.subtitle.isNotBlank()) {
                Text(
                    text = item.subtitle,
                    style = MaterialTheme.typography.bodySmall,
                    color = Color.White.copy(alpha = 0.7f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/**
 * Shows one shelf as a horizontal row of portrait cards, hiding items whose videoId-or-title key
 * is in the caller's dismissed set.
 */
@Composable
fun DeckShelfRow(
    shelf: Shelf,
    dismissedToday: Set<String>,
    onSongClick: (ShelfItem) -> Unit,
    onBrowseClick: (ShelfItem) -> Unit,
    onDismissCard: (ShelfItem) -> Unit,
    modifier: Modifier = Modifier
) {
    val listState = rememberLazyListState()
    val isScrolling = listState.isScrollInProgress
    // Uses the same key as the hero block, so an id-less item is hidden by its title, and any item
    // sharing that title is hidden too.
    val visibleItems = shelf.items.filterNot { (it.videoId ?: it.title) in dismissedToday }

    // When the shelf is empty or every item is dismissed, nothing is emitted, so no blank row
    // takes up space.
    if (visibleItems.isEmpty()) return

    // Taps are routed by videoId: items that have one go to onSongClick, and all others, such as
    // albums or artists with only a browseId, go to onBrowseClick.
    LazyRow(
        modifier = modifier,
        state = listState,
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // Lazy keys must be unique within the row, and Compose throws on a duplicate; the
        // position prefix keeps repeated items, or id-less items sharing a title, apart.
        itemsIndexed(visibleItems, key = { index, item ->
            "$index:${item.videoId ?: item.browseId ?: item.title}"
        }) { _, item ->
            DeckPortraitCard(
                item = item,
                onClick = { if (item.videoId != null) onSongClick(item) else onBrowseClick(item) },
                modifier = Modifier
            )
        }
    }
}

/**
 * Shows the LOCAL_PLAYLIST shortcuts as a labelled horizontal strip and reports a tapped playlist
 * by its id; other shortcut kinds are ignored.
 */
@Composable
fun DeckYourDeckStrip(
    shortcuts: List<HomeShortcut>,
    onPlaylistClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val localPlaylists = shortcuts.filter { it.kind == ShortcutKind.LOCAL_PLAYLIST }
    // Without local playlists the whole strip, label included, is skipped.
    if (localPlaylists.isEmpty()) return

    Column(
        modifier = modifier
            .padding(horizontal = 20.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The label count is the number of local playlists only, not all shortcuts.
        DeckSectionLabel(title = "Your deck", count = localPlaylists.size)
        LazyRow(
            contentPadding = PaddingValues(horizontal = 0.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Keyed by shortcut id, so ids must be unique in this list, because Compose rejects
            // duplicate lazy keys.
            itemsIndexed(localPlaylists, key = { _, s -> s.id }) { _, shortcut ->
                Column(
                    modifier = Modifier
                        .width(140.dp)
                        .clip(RoundedCornerShape(DeckTokens.cardRadius))
                        .background(DeckTokens.cardSurface, RoundedCornerShape(DeckTokens.cardRadius))
                        .border(1.dp, DeckTokens.cardBorder, RoundedCornerShape(DeckTokens.cardRadius))
                        .clickable { onPlaylistClick(shortcut.id) }
                ) {
                    // No url or videoId is passed, so every tile shows whatever Artwork draws
                    // without an image source.
                    Artwork(
                        url = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(100.dp),
                        cornerRadiusDp = DeckTokens.cardRadius
                    )
                    // Playlist titles may take two lines before being ellipsized, one more than
                    // portrait cards allow.
                    Text(
                        text = shortcut.title,
                        modifier = Modifier.padding(8.dp),
                        style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                        color = Color.White,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}

/**
 * Lists items as ranked rows, where the list order is the ranking. Each row shows its rank,
 * artwork, title, optional subtitle, optional play count and a play icon, and a tap anywhere on
 * the row reports the item.
 */
@Composable
fun DeckChartsRankedList(
    items: List<ShelfItem>,
    onClick: (ShelfItem) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Fixed header in gold monospace, matching the style of the section label count.
        Text(
            text = "TOP TRACKS",
            style = MaterialTheme.typography.bodyMedium.copy(
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace
            ),
            color = DeckTokens.goldText
        )
        // A plain Column, not a lazy list, so every item is composed at once. The rank shown is
        // index + 1, so the first item reads 1.
        items.forEachIndexed { index, item ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(68.dp)
                    .clip(RoundedCornerShape(DeckTokens.cardRadius))
                    .background(DeckTokens.cardSurface, RoundedCornerShape(DeckTokens.cardRadius))
                    .border(1.dp, DeckTokens.cardBorder, RoundedCornerShape(DeckTokens.cardRadius))
                    .clickable { onClick(item) }
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Rank
                Text(
                    text = "${index + 1}",
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.Monospace
                    ),
                    color = DeckTokens.goldText,
                    modifier = Modifier.width(28.dp)
                )
                // Artwork
                Artwork(
                    url = item.thumbnailUrl,
                    modifier = Modifier.size(56.dp),
                    videoId = item.videoId,
                    sizePx = 540,
                    cornerRadiusDp = 12.dp
                )
                // The title column after this spacer takes the remaining width with weight(1f),
                // which keeps the play count and icon pinned to the row's right edge.
                Spacer(Modifier.width(12.dp))
                // Title + subtitle
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = item.title,
                        style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold),
                        color = Color.White,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    if (item.subtitle.isNotBlank()) {
                        Text(
                            text = item.subtitle,
                            style = MaterialTheme.typography.bodySmall,
                            color = Color.White.copy(alpha = 0.7f),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
                // Plays
                formatPlayCount(item.playCount)?.let { plays ->
                    Spacer(Modifier.width(8.dp))
                    // Shown only when formatPlayCount returns a value, and its spacer sits inside
                    // the same let, so no gap is left when the count is missing.
                    Text(
                        text = plays,
                        style = MaterialTheme.typography.bodyLarge.copy(
                            fontWeight = FontWeight.SemiBold
                        ),
                        color = DeckTokens.goldText,
                        maxLines = 1
                    )
                }
                // Gold play icon
                Icon(
                    Icons.Filled.PlayArrow,
                    contentDescription = "Play ${item.title}",
                    tint = DeckTokens.gold,
                    modifier = Modifier.size(24.dp)
                )
            }
        }
    }
}
