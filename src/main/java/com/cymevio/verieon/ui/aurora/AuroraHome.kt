/*
 * Selects and renders the Aurora-styled home content. auroraHeroCandidates merges several shelf
 * sources into a de-duplicated, capped list, and AuroraHeroCarousel displays one item from that
 * list at a time. The carousel keeps the selected position in remembered state and moves it by
 * accumulated horizontal drag distance. It crossfades between AuroraHeroCard instances, and the
 * gold play button and the dot row both read that same selection, so they follow every swipe.
 * AuroraQuickPickTile stands apart: a glass tile for one item that adds an overflow menu only when
 * the item converts to a track.
 */
package com.cymevio.verieon.ui.aurora

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.cymevio.verieon.data.innertube.ArtworkUrls
import com.cymevio.verieon.model.Shelf
import com.cymevio.verieon.model.ShelfItem
import com.cymevio.verieon.ui.common.Artwork
import com.cymevio.verieon.ui.common.SongOverflowMenu
import com.cymevio.verieon.ui.theme.DesignTokens

/**
 * Rank candidate hero tracks from Aurora-flavoured home shelves.
 *
 * De-duplicates by video id, browse id or title and caps the result at [maxHeroes].
 */
fun auroraHeroCandidates(
    forYouShelves: List<Shelf>,
    chartsShelves: List<Shelf>,
    quickPicks: List<ShelfItem>,
    /** Optional extra shelves — added last so earlier sources win ties. */
    shelves: List<Shelf> = emptyList(),
    maxHeroes: Int = 5,
): List<ShelfItem> {
    // Keys already taken; out keeps the accepted items in the order they arrived, and that order
    // decides which items survive the final cap.
    val seen = linkedSetOf<String>()
    val out = mutableListOf<ShelfItem>()

    fun add(item: ShelfItem) {
        // The key falls back from videoId to browseId to title, so two items both lacking ids
        // collapse when their titles match, while items with different videoIds stay separate even
        // under the same title.
        val key = item.videoId ?: item.browseId ?: item.title
        // seen.add returns false for a key already present, so the first occurrence wins and later
        // duplicates are dropped silently.
        if (seen.add(key)) out.add(item)
    }

    // Only the first two items of each shelf count here and for the charts and extra shelves,
    // whereas quick picks contribute every item. Priority is for-you, then charts, then quick
    // picks, then extra shelves.
    forYouShelves.forEach { shelf -> shelf.items.take(2).forEach { add(it) } }
    chartsShelves.forEach { shelf -> shelf.items.take(2).forEach { add(it) } }
    quickPicks.forEach { add(it) }
    shelves.forEach { shelf -> shelf.items.take(2).forEach { add(it) } }

    // The cap applies after de-duplication: three for-you shelves can yield six unique items, and
    // take(5) then keeps five of them and drops every chart item. A maxHeroes of 0 gives an empty
    // list, and a negative value makes take throw IllegalArgumentException.
    return out.take(maxHeroes)
}

/**
 * Aurora hero: 320dp card with artwork, dark scrim and title, plus a gold play button
 * overlapping the card edge. Dragging left/right switches heroes with a 600ms crossfade.
 */
@Composable
fun AuroraHeroCarousel(
    heroes: List<ShelfItem>,
    onPlay: (ShelfItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Returning before any remember call means an empty list draws nothing and lastIndex (-1) is
    // never used for a lookup.
    if (heroes.isEmpty()) return

    var index by remember { mutableIntStateOf(0) }
    if (index > heroes.lastIndex) index = heroes.lastIndex
    // The index survives recomposition even when the heroes list changes. Clamping the stored
    // index keeps it and the lookup in bounds if the list shrinks below it.
    val current = heroes[index.coerceIn(0, heroes.lastIndex)]
    // Holds the horizontal drag distance of the current gesture in pixels; it is reset to 0 when
    // the drag ends or is cancelled, so each swipe is judged on its own.
    var dragTotal by remember { mutableIntStateOf(0) }

    Column(modifier = modifier, horizontalAlignment = Alignment.Start) {
        Box(
            Modifier
                .fillMaxWidth()
                .pointerInput(heroes.size) {
                    // Keyed on heroes.size, so the gesture handler restarts when the number of
                    // heroes changes and its lastIndex check matches the new list.
                    detectHorizontalDragGestures(
                        onDragEnd = {
                            // Swipe left → next, swipe right → previous (threshold in px).
                            when {
                                // Needs more than 80px of net movement and never wraps: dragging
                                // -50 then -40 totals -90 and moves to the next hero unless
                                // already on the last. A net -70 leaves the selection unchanged.
                                dragTotal < -80 && index < heroes.lastIndex -> index++
                                dragTotal > 80 && index > 0 -> index--
                            }
                            dragTotal = 0
                        },
                        onDragCancel = { dragTotal = 0 },
                    ) { change, acc ->
                        change.consume()
                        // Each delta is truncated toward zero before being added, so a slow drag
                        // made of 0.9px steps adds nothing and may never reach the threshold.
                        dragTotal += acc.toInt()
                    }
                },
        ) {
            // The content switches whenever current changes. The 600ms fade-in and fade-out run
            // together, so the outgoing and incoming cards overlap during the transition.
            AnimatedContent(
                targetState = current,
                transitionSpec = {
                    fadeIn(
                        animationSpec = tween(
                            600,
                            easing = DesignTokens.standardEasing,
                        ),
                    ) togetherWith fadeOut(
                        animationSpec = tween(
                            600,
                            easing = DesignTokens.standardEasing,
                        ),
                    )
                },
                label = "auroraHero",
            ) { hero ->
                AuroraHeroCard(
                    item = hero,
                    onPlay = { onPlay(hero) },
                )
            }

            // Gold play button overlapping the bottom edge of the card.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .offset(y = 28.dp)
                    .size(64.dp)
                    .shadow(12.dp, CircleShape)
                    .clip(CircleShape)
                    .background(AuroraTokens.gold, CircleShape)
                    .clickable { onPlay(current) },
                contentAlignment = Alignment.Center,
            ) {
                // The description names the hero currently selected, matching the item that
                // tapping the button passes to onPlay.
                Icon(
                    imageVector = Icons.Filled.PlayArrow,
                    contentDescription = "Play ${current.title}",
                    modifier = Modifier.size(36.dp),
                    tint = Color.Black,
                )
            }
        }

        // Space for the overlapping play button before dot indicators.
        Spacer(Modifier.height(36.dp))

        // Dots appear only with two or more heroes; the selected one is drawn 8dp and gold, the
        // rest 6dp and translucent white.
        if (heroes.size > 1) {
            Row(
                Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
            ) {
                // Compares against the stored index, which has already been clamped above, so one
                // dot stays highlighted after the list shrinks.
                heroes.forEachIndexed { i, _ ->
                    Box(
                        Modifier
                            .padding(horizontal = 3.dp)
                            .size(if (i == index) 8.dp else 6.dp)
                            .clip(CircleShape)
                            .background(
                                if (i == index) AuroraTokens.gold else Color.White.copy(alpha = 0.4f),
                            ),
                    )
                }
            }
        }
    }
}

/**
 * Draws one fixed-height 320dp hero card: cropped artwork, a bottom gradient scrim, then the title
 * and subtitle on top. Tapping anywhere on the card calls onPlay, the same action as the gold
 * button.
 */
@Composable
private fun AuroraHeroCard(
    item: ShelfItem,
    onPlay: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clipping comes before clickable, so the ripple stays inside the rounded corners.
    Box(
        modifier
            .fillMaxWidth()
            .height(320.dp)
            .clip(RoundedCornerShape(AuroraTokens.heroRadius))
            .clickable(onClick = onPlay),
        contentAlignment = Alignment.TopStart,
    ) {
        // Full-bleed artwork behind the card content.
        AsyncImage(
            model = ArtworkUrls.heroArtworkUrl(item.thumbnailUrl, item.videoId),
            contentDescription = "Artwork for ${item.title}",
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize(),
        )

        // Dark scrim so white title stays readable on busy thumbnails.
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0.00f to Color.Transparent,
                        0.55f to Color.Transparent,
                        1.00f to Color.Black.copy(alpha = 0.78f),
                    ),
                ),
        )

        // Title and subtitle anchored to the bottom of the card.
        Column(
            Modifier
                .align(Alignment.BottomStart)
                .padding(start = 20.dp, end = 20.dp, bottom = 44.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The 64dp play button, bottom-aligned and shifted down 28dp, reaches 36dp into the
            // card; the 44dp bottom padding keeps this text clear of it.
            Text(
                text = item.title,
                style = MaterialTheme.typography.titleLarge.copy(fontSize = 32.sp),
                color = Color.White,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // A blank subtitle is skipped entirely rather than leaving an empty line under the
            // title.
            if (item.subtitle.isNotBlank()) {
                Text(
                    text = item.subtitle,
                    style = MaterialTheme.typography.bodyLarge,
                    color = Color.White.copy(alpha = 0.85f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * Aurora Quick-Pick tile: glass container with artwork, title/subtitle and an overflow menu.
 */
@Composable
fun AuroraQuickPickTile(
    item: ShelfItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The glass modifier and click handler come before the 12dp padding, so the tappable area
    // covers the whole tile including its padding.
    Column(
        modifier
            .auroraGlass()
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The artwork receives both the thumbnail URL and the videoId, and its size and corner
        // radius come from the Aurora tokens.
        Artwork(
            url = item.thumbnailUrl,
            modifier = Modifier.size(AuroraTokens.quickPickArtSize),
            videoId = item.videoId,
            cornerRadiusDp = AuroraTokens.shelfArtRadius,
        )
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight 1f gives the text all the width left over after the overflow menu, so long
            // titles ellipsize instead of pushing the menu off the tile.
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                Text(
                    text = item.title,
                    style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
                    color = Color.White,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                if (item.subtitle.isNotBlank()) {
                    Text(
                        text = item.subtitle,
                        style = MaterialTheme.typography.bodySmall,
                        color = Color.White.copy(alpha = 0.7f),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            // Overflow menu for items that map to a track; tapping the tile still plays.
            item.toTrack()?.let { SongOverflowMenu(it) }
        }
    }
}
