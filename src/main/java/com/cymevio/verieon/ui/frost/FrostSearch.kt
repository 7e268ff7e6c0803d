/*
 * Renders the search suggestion panel: an optional note, a large top-song card, a row of top
 * artist/album/playlist cards, horizontally scrolling suggestion sections and an empty-state hint.
 * FrostSuggestionList reads a SuggestionPanel for the text suggestions and a nullable SearchResult
 * for the top hits, and builds each block only when its data is present. FrostTopResultCard and
 * SuggestionItem are private helpers that it calls. Every tap goes back to the caller through the
 * lambda parameters, so this code keeps no state of its own.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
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
 * Every block is optional, so any mix can appear, from nothing but the empty hint to all five
 * blocks. With a null topResults, only the note, the sections and the hint can show.
 */
@Composable
fun FrostSuggestionList(
    panel: SuggestionPanel,
    topResults: SearchResult?,
    onSuggestion: (String) -> Unit,
    onPlayTopSong: (List<Track>, Int) -> Unit,
    onArtistClick: (String) -> Unit,
    onAlbumClick: (String) -> Unit,
    onPlaylistClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        // The note is drawn above everything else whenever the panel flags it, whatever the other
        // blocks contain.
        if (panel.showUnavailableNote) {
            Text(
                text = "Live suggestions unavailable — showing recent",
                style = MaterialTheme.typography.bodySmall,
                color = FrostTokens.iceText,
                modifier = Modifier.padding(vertical = 8.dp),
            )
        }

        // ── Top Result Card ──
        val topSong = topResults?.songs?.firstOrNull()
        // topSong being non-null already implies topResults is non-null, but the compiler cannot
        // infer that. The explicit check smart-casts topResults so the onPlay lambda can read
        // topResults.songs without a null check.
        if (topResults != null && topSong != null) {
            // The whole songs list is passed with index 0 rather than just the first track.
            // Playback therefore starts at the top song and the remaining results are handed over
            // with it.
            FrostTopResultCard(
                track = topSong,
                onPlay = { onPlayTopSong(topResults.songs, 0) },
            )
            Spacer(Modifier.height(16.dp))
        }

        // ── Top Others Row (Top Artist, Top Album, Top Playlist) ──
        val topOthers = buildList {
            // Only the first artist, album and playlist are taken, in that fixed order, and each
            // is added only if its list exists and is non-empty. The row therefore holds zero to
            // three cards. For example, results with albums but no artists or playlists yield a
            // single Album card.
            topResults?.artists?.firstOrNull()?.let {
                add(TopOtherCard(it.name, "Artist", it.thumbnailUrl, { onArtistClick(it.browseId) }))
            }
            topResults?.albums?.firstOrNull()?.let {
                add(TopOtherCard(it.title, "Album", it.thumbnailUrl, { onAlbumClick(it.browseId) }))
            }
            topResults?.playlists?.firstOrNull()?.let {
                add(TopOtherCard(it.title, "Playlist", it.thumbnailUrl, { onPlaylistClick(it.browseId) }))
            }
        }
        // The row and its trailing spacer are skipped entirely when none of the three kinds has a
        // hit, so no gap is left behind.
        if (topOthers.isNotEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Each card gets weight 1f, so the cards share the width equally after the 12dp
                // gaps. With two cards, each takes half of the remaining width. With three, each
                // takes a third.
                topOthers.forEach { other ->
                    Box(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(FrostTokens.cardRadius))
                    .background(FrostTokens.glass, RoundedCornerShape(FrostTokens.cardRadius))
                    .border(1.dp, FrostTokens.frostBorder, RoundedCornerShape(FrostTokens.cardRadius))
                    .clickable(onClick = other.onClick)
                    .padding(12.dp),
                    ) {
                        Column {
                            Artwork(
                                url = other.thumbnailUrl,
                                modifier = Modifier.size(48.dp),
                                videoId = null,
                                sizePx = 540,
                                cornerRadiusDp = FrostTokens.artRadius,
                            )
                            Spacer(Modifier.height(8.dp))
                            Text(
                                other.name,
                                style = MaterialTheme.typography.bodyMedium.copy(
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = FontFamily.Serif,
                                ),
                                color = FrostTokens.ink,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                            // other.kind is the fixed label chosen when the card was built:
                            // Artist, Album or Playlist.
                            Text(
                                other.kind,
                                style = MaterialTheme.typography.bodySmall.copy(
                                    fontFamily = FontFamily.Monospace,
                                ),
                                color = FrostTokens.muted,
                            )
                        }
                    }
                }
            }
            Spacer(Modifier.height(16.dp))
        }

        // ── Sections ──
        panel.sections.forEach { section ->
            Text(
                text = section.title.uppercase(),
                style = MaterialTheme.typography.labelLarge.copy(
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.Serif,
                    letterSpacing = 2.sp,
                ),
                color = FrostTokens.muted,
                modifier = Modifier.padding(top = 12.dp, bottom = 8.dp),
            )
            // Each section scrolls horizontally on its own. The sections themselves are stacked in
            // the non-lazy Column, so all of them are composed.
            LazyRow(
                contentPadding = PaddingValues(vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The item value is ignored and the list plus index are passed instead.
                // SuggestionItem reads items[index] itself, and the index always comes from
                // iterating this same list, so it is always in range.
                itemsIndexed(section.items) { index, _ ->
                    SuggestionItem(
                        section.items,
                        index,
                        onSuggestion
                    )
                }
            }
        }

        // The hint depends only on the panel being empty and on there being no top song. If only
        // top artist/album/playlist cards exist, the hint still appears below them.
        if (panel.isEmpty && topSong == null) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    .clip(RoundedCornerShape(FrostTokens.cardRadius))
                    .background(FrostTokens.glass, RoundedCornerShape(FrostTokens.cardRadius))
                    .border(1.dp, FrostTokens.frostBorder, RoundedCornerShape(FrostTokens.cardRadius))
                    .padding(16.dp),
            ) {
                Text(
                    "No suggestions yet — type a song, artist or album to search.",
                    style = MaterialTheme.typography.bodyMedium,
                    color = FrostTokens.muted,
                )
            }
        }
    }
}

@Composable
private fun FrostTopResultCard(
    track: Track,
    onPlay: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The outer Column clips to the card radius, so the full-width artwork's top corners follow
    // the card's rounded shape.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(FrostTokens.cardRadius))
            .background(FrostTokens.glass, RoundedCornerShape(FrostTokens.cardRadius))
            .border(1.dp, FrostTokens.frostBorder, RoundedCornerShape(FrostTokens.cardRadius)),
    ) {
        // The Box stacks the play button on top of the 200dp artwork instead of placing it below.
        Box {
            Artwork(
                url = track.thumbnailUrl,
                videoId = track.videoId,
                sizePx = 1080,
                cornerRadiusDp = FrostTokens.cardRadius,
                modifier = Modifier.fillMaxWidth().height(200.dp),
            )
            // Play button bottom-trailing
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(12.dp)
                    .size(56.dp)
                    .shadow(elevation = 8.dp, shape = CircleShape)
                    .clip(CircleShape)
                    .background(FrostTokens.glassTop, CircleShape)
                    .border(1.5.dp, FrostTokens.iceFrame, CircleShape)
                    .clickable(onClick = onPlay),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Filled.PlayArrow,
                    contentDescription = "Play ${track.title}",
                    modifier = Modifier.size(32.dp),
                    tint = FrostTokens.ice,
                )
            }
        }
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                track.title,
                style = MaterialTheme.typography.titleLarge.copy(
                    fontSize = 24.sp,
                    fontFamily = FontFamily.Serif,
                    letterSpacing = 2.sp,
                ),
                color = FrostTokens.ink,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A blank artist is skipped rather than leaving an empty line, so the TOP RESULT label
            // then sits directly under the title.
            if (track.artist.isNotBlank()) {
                Text(
                    track.artist,
                    style = MaterialTheme.typography.bodyMedium,
                    color = FrostTokens.muted,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Text(
                "TOP RESULT",
                style = MaterialTheme.typography.labelSmall.copy(
                    fontFamily = FontFamily.Monospace,
                    letterSpacing = 2.sp,
                ),
                color = FrostTokens.iceText,
            )
        }
    }
}

/** A frosted tile for the suggestion at [index] of [items]; tapping searches for it. */
@Composable
private fun SuggestionItem(
    items: List<String>,
    index: Int,
    onSuggestion: (String) -> Unit,
) {
    // The string is read once and captured by the click lambda below, so a tap always sends
    // exactly the text shown on the tile.
    val text = items[index]
    // The fixed 140dp width makes every tile in a LazyRow the same size. Longer suggestions wrap
    // to two lines and are then cut off with an ellipsis.
    Column(
        modifier = Modifier
            .width(140.dp)
            .clip(RoundedCornerShape(FrostTokens.cardRadius))
            .background(FrostTokens.glass, RoundedCornerShape(FrostTokens.cardRadius))
            .border(1.dp, FrostTokens.frostBorder, RoundedCornerShape(FrostTokens.cardRadius))
            .clickable { onSuggestion(text) }
            .padding(12.dp),
    ) {
        FrostSnowflake(
            color = FrostTokens.ice.copy(alpha = 0.8f),
            modifier = Modifier.size(20.dp),
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text,
            style = MaterialTheme.typography.bodyMedium.copy(
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily.Serif,
            ),
            color = FrostTokens.ink,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
