/*
 * Composable building blocks for the waveform home screen: a section heading, a hero block with a
 * now-playing card and up to four resume rows, a horizontally scrolling shelf, and a numbered
 * chart list. Each block takes plain ShelfItem data plus click lambdas and keeps no state of its
 * own, so the caller decides what a tap does. Every item visual is a MiniWaveformIcon or
 * WaveformBars seeded from the item's videoId, with the browseId or title used when it is missing.
 * Rows share one Modifier order: clip, background, border, clickable, then padding.
 */
package com.cymevio.verieon.ui.waveform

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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cymevio.verieon.model.Shelf
import com.cymevio.verieon.model.ShelfItem
import com.cymevio.verieon.ui.common.formatPlayCount
import com.cymevio.verieon.ui.theme.DesignTokens

/**
 * Shows the title twice: first as an uppercase kicker, then in its given case as a one-line bold
 * heading. The caller's modifier comes first, so its padding and size settings apply outside the
 * screen padding added here.
 */
@Composable
fun WaveformSectionLabel(
    title: String,
    count: Int? = null,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(horizontal = DesignTokens.screenPadding, vertical = 8.dp),
    ) {
        Text(
            text = title.uppercase(),
            style =
                MaterialTheme.typography.labelLarge.copy(
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 2.sp,
                ),
            color = WaveformTokens.GreenText,
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = title,
                color = Color.White,
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // Only null hides the counter. A count of 0 still renders "0" next to the heading.
            if (count != null) {
                Spacer(Modifier.width(8.dp))
                Text(
                    text = count.toString(),
                    color = WaveformTokens.Green,
                    style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                )
            }
        }
    }
}

/**
 * Renders a greeting row, an optional hero card and an optional resume list. Both optional parts
 * can be missing at once, which leaves only the greeting. The isPlaying flag goes only to the
 * hero's WaveformBars and has no effect on the resume rows.
 */
@Composable
fun WaveformHeroBlock(
    greeting: String,
    heroItem: ShelfItem?,
    others: List<ShelfItem>,
    isPlaying: Boolean,
    onHeroClick: (ShelfItem) -> Unit,
    onOtherClick: (ShelfItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier =
            modifier.padding(
                horizontal = 20.dp,
                vertical = 16.dp,
            ),
    ) {
        // Greeting row
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The greeting icon gets a fixed seed and is always active. Its look therefore never
            // depends on heroItem or others.
            MiniWaveformIcon(videoId = "octave", active = true, modifier = Modifier.size(36.dp))
            Spacer(Modifier.width(12.dp))
            Text(
                text = greeting,
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
                color = Color.White,
            )
        }

        Spacer(Modifier.height(16.dp))

        // When heroItem is null, both the card and the 24dp gap below it are skipped. The resume
        // heading then sits straight under the greeting's 16dp spacer.
        if (heroItem != null) {
            // NOW PLAYING card
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clip(WaveformTokens.CardRadius)
                        .background(WaveformTokens.Surface, WaveformTokens.CardRadius)
                        .border(1.dp, WaveformTokens.LineFaint, WaveformTokens.CardRadius)
                        .clickable { onHeroClick(heroItem) }
                        .padding(16.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // The Box aligns its content TopStart, but this Column centres its own children.
                // The label, bars, title and play circle therefore line up along the card's
                // middle.
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        text = "NOW PLAYING",
                        style =
                            MaterialTheme.typography.labelLarge.copy(
                                fontWeight = FontWeight.SemiBold,
                                letterSpacing = 2.sp,
                            ),
                        color = WaveformTokens.GreenText,
                    )
                    Spacer(Modifier.height(12.dp))
                    // Falls back to the title when there is no videoId, so every hero still gets a
                    // seed. Bars animate only while isPlaying is true.
                    WaveformBars(
                        seed = heroItem.videoId ?: heroItem.title,
                        isPlaying = isPlaying,
                        modifier = Modifier.fillMaxWidth(),
                        barCount = 56,
                        height = WaveformTokens.HeroWaveHeight,
                    )
                    Spacer(Modifier.height(12.dp))
                    Text(
                        text = heroItem.title,
                        color = Color.White,
                        style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                    // Blank subtitles, including whitespace-only ones, are dropped so that no
                    // empty green line takes up space. Non-blank ones are uppercased for display
                    // only, and the item itself is unchanged.
                    if (heroItem.subtitle.isNotBlank()) {
                        Text(
                            text = heroItem.subtitle.uppercase(),
                            style =
                                MaterialTheme.typography.bodyMedium.copy(
                                    fontWeight = FontWeight.SemiBold,
                                    letterSpacing = 2.sp,
                                ),
                            color = WaveformTokens.GreenText,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                    Spacer(Modifier.height(12.dp))
                    // Play button
                    Box(
                        modifier =
                            Modifier
                                .size(64.dp)
                                .clip(CircleShape)
                                .background(Color.Transparent, CircleShape)
                                .border(2.dp, WaveformTokens.Green, CircleShape),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The circle has no click handler of its own. Taps on it reach the card's
                        // clickable, which calls onHeroClick.
                        Icon(
                            Icons.Filled.PlayArrow,
                            contentDescription = "Play ${heroItem.title}",
                            modifier = Modifier.size(36.dp),
                            tint = WaveformTokens.Green,
                        )
                    }
                }
            }
            Spacer(Modifier.height(24.dp))
        }

        // Shows at most the first four entries. With seven entries, indices 0 to 3 render and 4 to
        // 6 are ignored. The list is not copied or trimmed here.
        if (others.isNotEmpty()) {
            Text(
                text = "Pick up where you left off",
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
                color = Color.White,
            )
            Spacer(Modifier.height(12.dp))
            // Each row's Modifier order matters. Clip comes before background and clickable, so
            // both the fill and the touch ripple follow RowRadius. Padding comes after clickable,
            // so the 12dp inset is still tappable.
            others.take(4).forEach { pick ->
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .clip(WaveformTokens.RowRadius)
                            .background(WaveformTokens.Surface, WaveformTokens.RowRadius)
                            .clickable { onOtherClick(pick) }
                            .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Resume rows are never marked active, even when a row holds the same item as
                    // the hero.
                    MiniWaveformIcon(
                        videoId = pick.videoId ?: pick.title,
                        active = false,
                        modifier = Modifier.size(WaveformTokens.MiniWaveSize),
                    )
                    Spacer(Modifier.width(12.dp))
                    // The weight lets the text column take whatever width is left after the icon
                    // and the trailing play icon. Long titles are then cut with an ellipsis
                    // instead of pushing the icon off the row.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = pick.title,
                            color = Color.White,
                            style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        if (pick.subtitle.isNotBlank()) {
                            Text(
                                text = pick.subtitle,
                                color = Color.White.copy(alpha = 0.7f),
                                style = MaterialTheme.typography.bodyMedium,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                        }
                    }
                    // This trailing icon has no click handler. A tap on it lands on the row's
                    // clickable and calls onOtherClick with this pick.
                    Icon(
                        Icons.Filled.PlayArrow,
                        contentDescription = "Play ${pick.title}",
                        modifier = Modifier.size(24.dp),
                        tint = WaveformTokens.Green,
                    )
                }
                // The spacer comes after every row, including the last, so the block always ends
                // with a 12dp gap.
                Spacer(Modifier.height(12.dp))
            }
        }
    }
}

/**
 * Lays out one shelf as a horizontal list of 140dp tiles. Each tap is sent to the song callback or
 * the browse callback based on the item alone.
 */
@Composable
fun WaveformShelfRow(
    shelf: Shelf,
    onSongClick: (ShelfItem) -> Unit,
    onBrowseClick: (ShelfItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // An empty shelf emits nothing, not even the LazyRow's content padding. A caller that puts a
    // heading above this row still shows that heading.
    if (shelf.items.isEmpty()) return
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Keys combine position with an id. Two items that share a fallback, such as two tiles
        // titled "Intro" at indices 0 and 3, still get the distinct keys "0:Intro" and "3:Intro".
        // Because the index is part of the key, moving an item gives it a new key.
        itemsIndexed(
            items = shelf.items,
            key = { index, it -> "$index:${it.videoId ?: it.browseId ?: it.title}" },
        ) { _, item ->
            // Songs play directly; everything else opens its browse page
            Column(
                modifier =
                    Modifier
                        .width(140.dp)
                        .clip(WaveformTokens.RowRadius)
                        .clickable {
                            // Having a videoId is the only test. An item without one goes to
                            // onBrowseClick even when its browseId is also null, and the handler
                            // then gets the item as is.
                            if (item.videoId != null) onSongClick(item) else onBrowseClick(item)
                        },
            ) {
                // The seed chain videoId, then browseId, then title matches the key chain, so an
                // album tile with only a browseId still gets a seed of its own.
                MiniWaveformIcon(
                    videoId = item.videoId ?: item.browseId ?: item.title,
                    active = false,
                    modifier = Modifier.size(140.dp),
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = item.title,
                    color = Color.White,
                    style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                if (item.subtitle.isNotBlank()) {
                    Text(
                        text = item.subtitle,
                        color = Color.White.copy(alpha = 0.7f),
                        style = MaterialTheme.typography.bodySmall,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

/**
 * Draws a fixed "TOP TRACKS" heading followed by one bordered 68dp row per item. A row shows the
 * rank, the icon, the title and subtitle, an optional play count and a play icon. The items go
 * into a plain Column, not a lazy list, so every row is composed at once.
 */
@Composable
fun WaveformChartsRankedList(
    items: List<ShelfItem>,
    onClick: (ShelfItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            text = "TOP TRACKS",
            style =
                MaterialTheme.typography.bodyMedium.copy(
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 2.sp,
                ),
            color = WaveformTokens.GreenText,
        )
        // The rank comes from list position, not from any field on the item. Reordering the list
        // renumbers the rows.
        items.forEachIndexed { index, item ->
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(68.dp)
                        .clip(WaveformTokens.RowRadius)
                        .background(WaveformTokens.Surface, WaveformTokens.RowRadius)
                        .border(1.dp, WaveformTokens.LineFaint, WaveformTokens.RowRadius)
                        .clickable { onClick(item) }
                        .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The rank is zero-padded to two digits: index 0 shows "01" and index 11 shows
                // "12". From index 99 on it shows three digits, such as "100", inside the same
                // 32dp width.
                Text(
                    text = "%02d".format(index + 1),
                    modifier = Modifier.width(32.dp),
                    color = WaveformTokens.Green,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                )
                // The seed falls back to the title only. Unlike in the shelf row, browseId is not
                // used here.
                MiniWaveformIcon(
                    videoId = item.videoId ?: item.title,
                    active = false,
                    modifier = Modifier.size(WaveformTokens.MiniWaveSize),
                )
                Spacer(Modifier.width(12.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = item.title,
                        color = Color.White,
                        style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    if (item.subtitle.isNotBlank()) {
                        Text(
                            text = item.subtitle,
                            color = Color.White.copy(alpha = 0.7f),
                            style = MaterialTheme.typography.bodySmall,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                }
                // formatPlayCount returns a nullable string. When it gives null, both the 8dp
                // spacer and the count text are left out, and the weighted column grows into that
                // space.
                formatPlayCount(item.playCount)?.let { playText ->
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = playText,
                        color = WaveformTokens.Green,
                        style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
                        maxLines = 1,
                    )
                }
                // The row's clickable handles taps on this icon, so it only marks the row as
                // playable and adds an accessibility label.
                Icon(
                    Icons.Filled.PlayArrow,
                    contentDescription = "Play ${item.title}",
                    modifier = Modifier.size(24.dp),
                    tint = WaveformTokens.Green,
                )
            }
        }
    }
}
