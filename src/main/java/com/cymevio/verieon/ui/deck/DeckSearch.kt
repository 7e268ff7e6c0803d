/*
 * Renders the search suggestion area of the deck screen as one vertical column, built from a
 * `SuggestionPanel` and an optional `SearchResult`. The order is fixed: an optional "unavailable"
 * note, then a large card for the first song, then a row of up to three smaller cards for the
 * first artist, album and playlist, then one header and horizontal row per panel section, and an
 * empty-state message. Each tap is turned into a call to one of the callbacks passed in, with an
 * id, the suggestion text, or the song list and a start index. `DeckSuggestionFan` owns the layout
 * and delegates the top song to `DeckTopResultCard` and each suggestion string to
 * `DeckDiscoveryCard`.
 */
package com.cymevio.verieon.ui.deck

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
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cymevio.verieon.domain.discovery.SuggestionPanel
import com.cymevio.verieon.model.SearchResult
import com.cymevio.verieon.model.Track
import com.cymevio.verieon.ui.common.Artwork

/**
 * Stateless composable: all data comes from `panel` and `topResults`, and every interaction leaves
 * through a callback, so the caller decides what a tap does. A null `topResults` only suppresses
 * the top song and the artist, album and playlist cards; the panel sections still render.
 */
@Composable
fun DeckSuggestionFan(
    panel: SuggestionPanel,
    topResults: SearchResult?,
    onSuggestion: (String) -> Unit,
    onPlayTopSong: (List<Track>, Int) -> Unit,
    onArtistClick: (String) -> Unit,
    onAlbumClick: (String) -> Unit,
    onPlaylistClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier.fillMaxWidth()) {
        // The note sits above everything else and is driven only by the panel flag, independent of
        // whether any results follow.
        if (panel.showUnavailableNote) {
            Text(
                text = "Live suggestions unavailable — showing recent",
                style = MaterialTheme.typography.bodySmall,
                color = DeckTokens.goldText,
                modifier = Modifier.padding(vertical = 8.dp)
            )
        }

        // Null when `topResults` is null, when its `songs` is null, or when the list is empty; any
        // of these skips the big card and its spacer.
        val topSong = topResults?.songs?.firstOrNull()
        if (topSong != null) {
            // Keyed on both the callback and `topResults`, so a new result set yields a new lambda
            // rather than one holding stale songs. It passes the whole songs list with index 0,
            // which is the same element shown as `topSong`.
            val onPlayTopClick = remember(onPlayTopSong, topResults) {
                {
                    onPlayTopSong(topResults?.songs!!, 0)
                }
            }
            DeckTopResultCard(
                track = topSong,
                onPlay = onPlayTopClick
            )
            Spacer(modifier = Modifier.height(16.dp))
        }

        // Builds 0 to 3 entries, always in Artist, Album, Playlist order, each as (label, title,
        // thumbnail URL paired with a click lambda). For example, results with one artist, no
        // albums and two playlists give two entries: the artist and the first playlist.
        val topOthers = buildList {
            val art = topResults?.artists?.firstOrNull()
            if (art != null) {
                // Each click lambda is remembered against its callback and the chosen item, so it
                // forwards that item's `browseId`.
                val onArtistClickCached = remember(onArtistClick, art) {
                    {
                        onArtistClick(art.browseId)
                    }
                }
                add(Triple("Artist", art.name, art.thumbnailUrl to onArtistClickCached))
            }
            val alb = topResults?.albums?.firstOrNull()
            if (alb != null) {
                val onAlbumClickCached = remember(onAlbumClick, alb) {
                    {
                        onAlbumClick(alb.browseId)
                    }
                }
                add(Triple("Album", alb.title, alb.thumbnailUrl to onAlbumClickCached))
            }
            val pl = topResults?.playlists?.firstOrNull()
            if (pl != null) {
                val onPlaylistClickCached = remember(onPlaylistClick, pl) {
                    {
                        onPlaylistClick(pl.browseId)
                    }
                }
                add(Triple("Playlist", pl.title, pl.thumbnailUrl to onPlaylistClickCached))
            }
        }

        // When no artist, album or playlist exists, the row and its trailing 16.dp spacer are both
        // omitted, so no blank gap is left.
        if (topOthers.isNotEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                topOthers.forEach { other ->
                    val (type, title, pair) = other
                    // The explicit `() -> Unit` type lets the second half of the pair be passed
                    // directly to `clickable`.
                    val (thumbUrl, onClick: () -> Unit) = pair
                    // `weight(1f)` on every card splits the row width evenly: three entries each
                    // get a third, and a single entry spans the full width. `clip` comes before
                    // `clickable` so the ripple stays inside the rounded shape, and `clickable`
                    // comes before `padding` so the padded area is also tappable.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(DeckTokens.cardRadius))
                            .background(DeckTokens.cardSurface, RoundedCornerShape(DeckTokens.cardRadius))
                            .border(
                                width = 1.dp,
                                color = DeckTokens.cardBorder,
                                shape = RoundedCornerShape(DeckTokens.cardRadius)
                            )
                            .clickable(onClick = onClick)
                            .padding(12.dp)
                    ) {
                        Column {
                            Artwork(
                                url = thumbUrl,
                                modifier = Modifier.size(48.dp),
                                videoId = null,
                                sizePx = 540,
                                cornerRadiusDp = 8.dp
                            )
                            Spacer(modifier = Modifier.height(8.dp))
                            Text(
                                text = title,
                                style = MaterialTheme.typography.bodyMedium.copy(
                                    fontWeight = FontWeight.SemiBold
                                ),
                                color = Color.White,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                            // The label ("Artist", "Album" or "Playlist") sits under the title, in
                            // the monospace gold style.
                            Text(
                                text = type,
                                style = MaterialTheme.typography.bodySmall.copy(
                                    fontFamily = FontFamily.Monospace
                                ),
                                color = DeckTokens.goldText
                            )
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
        }

        // Sections render in the order the panel lists them. Each gets an uppercased header
        // followed by its own horizontally scrolling row.
        panel.sections.forEach { section ->
            Text(
                text = section.title.uppercase(),
                style = MaterialTheme.typography.labelLarge.copy(
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 2.sp
                ),
                color = DeckTokens.goldText,
                modifier = Modifier.padding(top = 12.dp, bottom = 8.dp)
            )

            // The `LazyRow` content lambda is remembered per section and `onSuggestion`, so
            // recomposition reuses it unless the section or callback changes. Inside it, items are
            // emitted by index, and the index is ignored.
            val sectionContent = remember(section, onSuggestion) {
                { lazyLazyListScope: LazyListScope ->
                    lazyLazyListScope.itemsIndexed(
                        items = section.items
                    ) { _, item ->
                        val onItemClickAction = remember(item, onSuggestion) {
                            {
                                // The raw suggestion string is handed back unchanged; this
                                // composable does nothing else with it.
                                onSuggestion(item)
                            }
                        }
                        DeckDiscoveryCard(
                            item = item,
                            onClick = onItemClickAction
                        )
                    }
                }
            }
            LazyRow(
                contentPadding = PaddingValues(vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                content = sectionContent
            )
        }

        // Shown only when the panel reports empty and there is no top song.
        if (panel.isEmpty && topSong == null) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    .clip(RoundedCornerShape(DeckTokens.cardRadius))
                    .background(DeckTokens.cardSurface, RoundedCornerShape(DeckTokens.cardRadius))
                    .border(1.dp, DeckTokens.cardBorder, RoundedCornerShape(DeckTokens.cardRadius))
                    .padding(16.dp)
            ) {
                Text(
                    text = "No suggestions yet — type a song, artist or album to search.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = Color.White.copy(alpha = 0.8f)
                )
            }
        }
    }
}

/**
 * Shows the top song as a wide card. The artwork forms the header, with a circular play button
 * overlaid, and the text block sits below it. The card itself is not clickable; only the button
 * calls `onPlay`.
 */
@Composable
private fun DeckTopResultCard(
    track: Track,
    onPlay: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(DeckTokens.cardRadius))
            .background(DeckTokens.cardSurface, RoundedCornerShape(DeckTokens.cardRadius))
            .border(1.dp, DeckTokens.cardBorder, RoundedCornerShape(DeckTokens.cardRadius))
    ) {
        Box {
            Artwork(
                url = track.thumbnailUrl,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp),
                videoId = track.videoId,
                sizePx = 1080,
                cornerRadiusDp = DeckTokens.cardRadius
            )
            // Anchored to the bottom-right corner of the artwork box. `shadow` is applied before
            // `clip` so the circular shadow is drawn outside the clipped area, and `clip` precedes
            // `clickable` so the ripple stays circular.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(12.dp)
                    .size(56.dp)
                    .shadow(8.dp, CircleShape)
                    .clip(CircleShape)
                    .background(DeckTokens.gold, CircleShape)
                    .clickable(onClick = onPlay),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Filled.PlayArrow,
                    contentDescription = "Play ${track.title}",
                    tint = Color.Black,
                    modifier = Modifier.size(32.dp)
                )
            }
        }

        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = track.title,
                style = MaterialTheme.typography.titleLarge.copy(
                    fontWeight = FontWeight.Bold
                ),
                color = Color.White,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The artist line is dropped when the string is empty or only whitespace, which moves
            // the "TOP RESULT" label directly under the title.
            if (track.artist.isNotBlank()) {
                Text(
                    text = track.artist,
                    style = MaterialTheme.typography.bodyMedium,
                    color = Color.White.copy(alpha = 0.75f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            Text(
                text = "TOP RESULT",
                style = MaterialTheme.typography.labelSmall.copy(
                    letterSpacing = 2.sp,
                    fontFamily = FontFamily.Monospace
                ),
                color = DeckTokens.goldText
            )
        }
    }
}

/** A playing-card tile for one suggestion; tapping it searches for the suggestion's text. */
@Composable
fun DeckDiscoveryCard(
    item: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The fixed 120.dp width gives every tile in a section row the same size regardless of text
    // length. `clickable` is placed before `padding` so the whole tile, padding included, responds
    // to taps.
    Column(
        modifier = modifier
            .width(120.dp)
            .clip(RoundedCornerShape(DeckTokens.cardRadius))
            .background(DeckTokens.cardSurface, RoundedCornerShape(DeckTokens.cardRadius))
            .border(1.dp, DeckTokens.cardBorder, RoundedCornerShape(DeckTokens.cardRadius))
            .clickable(onClick = onClick)
            .padding(12.dp)
    ) {
        // No URL is passed, so the suggestion text below is the only part of the tile that differs
        // between items.
        Artwork(
            url = null,
            modifier = Modifier.size(48.dp),
            cornerRadiusDp = 8.dp
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Up to two lines are allowed here, compared with one on the other cards, because the tile
        // is narrow and the text is its only content.
        Text(
            text = item,
            style = MaterialTheme.typography.bodyMedium.copy(
                fontWeight = FontWeight.SemiBold
            ),
            color = Color.White,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}
