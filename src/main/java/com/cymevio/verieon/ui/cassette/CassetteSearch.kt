/*
 * Draws the search landing column from a SuggestionPanel and an optional SearchResult, and holds
 * no state of its own, so each recomposition rebuilds it from these arguments. Data flows one way:
 * what is shown comes from the arguments, and taps go back out through the callbacks as a
 * suggestion string, the song list with a start index, or a browseId for an artist, album or
 * playlist. The private hero card is used only by the main panel, which decides whether there is a
 * top song before calling it.
 */
package com.cymevio.verieon.ui.cassette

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
 * Search landing panel.
 *
 *   - Optional orange note when live suggestions are unavailable.
 *   - Top result: full-width hero with a floating orange circle play button bottom-right.
 *   - Below it: "other results" as a row of small artwork tiles
 *     (first artist, album and playlist from the search payload).
 *   - Then one bordered card per `SuggestionPanel.sections` entry with numbered rows.
 *   - An empty-state card when there is nothing to show.
 */
@Composable
fun CassetteSuggestionPanel(
    panel: SuggestionPanel,
    topResults: SearchResult?,
    onSuggestion: (String) -> Unit,
    onPlayTopSong: (List<Track>, Int) -> Unit,
    onArtistClick: (String) -> Unit,
    onAlbumClick: (String) -> Unit,
    onPlaylistClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The children keep a fixed order: note, hero, other-results row, section cards, empty card.
    // Each is conditional, so any of them may be missing.
    Column(modifier.fillMaxWidth()) {
        // Note shown when the panel could not load live suggestions.
        if (panel.showUnavailableNote) {
            Text(
                "Live suggestions unavailable — showing recent",
                color = CassetteTokens.orangeText,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(vertical = 8.dp),
            )
        }
        val top = topResults
        // topSong is null when there is no result at all or when it has no first song. That one
        // value gates both the hero card and the empty state.
        val topSong = top?.songs?.firstOrNull()
        if (top != null && topSong != null) {
            // The hero shows songs[0], and its play callback passes the whole songs list with
            // index 0, so the index always points at the song the hero displays.
            CassetteTopResultCard(topSong, onPlay = { onPlayTopSong(top.songs, 0) })
            Spacer(Modifier.height(16.dp))
        }

        // "Other results" row — artist, album, playlist.
        val otherCards = buildList {
            top?.artists?.firstOrNull()?.let {
                add(TopOtherCard(it.name, "Artist", it.thumbnailUrl) { onArtistClick(it.browseId) })
            }
            top?.albums?.firstOrNull()?.let {
                add(TopOtherCard(it.title, "Album", it.thumbnailUrl) { onAlbumClick(it.browseId) })
            }
            top?.playlists?.firstOrNull()?.let {
                add(TopOtherCard(it.title, "Playlist", it.thumbnailUrl) { onPlaylistClick(it.browseId) })
            }
        }
        if (otherCards.isNotEmpty()) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // weight(1f) on every tile splits the row evenly among the cards that exist. One
                // card fills the width, and three cards each take a third after the 12dp gaps.
                otherCards.forEach { card ->
                    Box(
                        Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(CassetteTokens.cardRadius))
                            .background(CassetteTokens.surface, RoundedCornerShape(CassetteTokens.cardRadius))
                            .border(1.dp, CassetteTokens.cardBorder, RoundedCornerShape(CassetteTokens.cardRadius))
                            .clickable(onClick = card.onClick)
                            .padding(12.dp),
                    ) {
                        Column {
                            // No videoId is passed, unlike the hero, which passes the track's
                            // videoId. The tile artwork therefore depends on thumbnailUrl alone.
                            Artwork(
                                url = card.thumbnailUrl,
                                modifier = Modifier.size(48.dp),
                                videoId = null,
                                sizePx = 540,
                                cornerRadiusDp = 8.dp,
                            )
                            Spacer(Modifier.height(8.dp))
                            Text(
                                card.name,
                                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                                color = CassetteTokens.cream,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                            // card.kind is the fixed label given when the card was built
                            // ("Artist", "Album" or "Playlist"), not a value taken from the search
                            // payload.
                            Text(
                                card.kind,
                                color = CassetteTokens.orangeText,
                                style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
                            )
                        }
                    }
                }
            }
            Spacer(Modifier.height(16.dp))
        }

        // Cassette list rows — one bordered card per section, rows divided by a 1-dp line.
        panel.sections.forEach { section ->
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    .border(1.dp, CassetteTokens.dashedBorder, RoundedCornerShape(CassetteTokens.cardRadius))
                    .padding(16.dp),
            ) {
                // The section title is uppercased only for display. The stored section.title is
                // unchanged.
                Text(
                    section.title.uppercase(),
                    style = MaterialTheme.typography.labelLarge.copy(
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = 2.sp,
                    ),
                    color = CassetteTokens.orangeText,
                )
                Spacer(Modifier.height(8.dp))
                // Numbering is 1-based: index 0 shows "1.". A tap sends the item string itself to
                // onSuggestion, not its position.
                section.items.forEachIndexed { index, item ->
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .clickable { onSuggestion(item) }
                            .padding(vertical = 8.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The fixed 28dp width keeps the item text in one column whether the label
                        // is "9." or "10.".
                        Text(
                            "${index + 1}.",
                            color = CassetteTokens.orangeText,
                            style = MaterialTheme.typography.bodyMedium.copy(
                                fontFamily = FontFamily.Monospace,
                                fontWeight = FontWeight.Bold,
                            ),
                            modifier = Modifier.width(28.dp),
                        )
                        // weight(1f) gives the text whatever width the number leaves, so long
                        // suggestions end in an ellipsis on one line instead of pushing the row
                        // wider.
                        Text(
                            item,
                            color = CassetteTokens.cream,
                            style = MaterialTheme.typography.bodyMedium,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.weight(1f),
                        )
                    }
                    // A divider is drawn only between rows. With three items lastIndex is 2, so
                    // dividers follow indices 0 and 1. An empty items list draws only the title.
                    if (index < section.items.lastIndex) {
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .height(1.dp)
                                .background(CassetteTokens.dashedBorder.copy(alpha = 0.5f)),
                        )
                    }
                }
            }
        }

        // Both conditions must hold. Artist, album or playlist cards alone do not hide this card,
        // so it can appear below the other-results row. The unavailable note can also show above
        // it.
        if (panel.isEmpty && topSong == null) {
            // Empty state.
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    .clip(RoundedCornerShape(CassetteTokens.cardRadius))
                    .background(CassetteTokens.surface, RoundedCornerShape(CassetteTokens.cardRadius))
                    .border(1.dp, CassetteTokens.cardBorder, RoundedCornerShape(CassetteTokens.cardRadius))
                    .padding(16.dp),
            ) {
                Text(
                    "No suggestions yet — type a song, artist or album to search.",
                    color = CassetteTokens.cream.copy(alpha = 0.8f),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

/** Top-result hero — full-width artwork + floating orange play button + title/artist + "TOP RESULT" marker. */
@Composable
private fun CassetteTopResultCard(
    track: Track,
    onPlay: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The outer column clips to the card radius, so the full-width artwork's top corners follow
    // the card's rounded border.
    Column(
        modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(CassetteTokens.cardRadius))
            .background(CassetteTokens.surface, RoundedCornerShape(CassetteTokens.cardRadius))
            .border(1.dp, CassetteTokens.cardBorder, RoundedCornerShape(CassetteTokens.cardRadius)),
    ) {
        // The Box stacks its children. The play button is declared after the artwork, so it draws
        // on top, anchored to the bottom-end corner.
        Box {
            // sizePx 1080 and the track's videoId are passed, unlike the 540 and null used by the
            // small tiles.
            Artwork(
                url = track.thumbnailUrl,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp),
                videoId = track.videoId,
                sizePx = 1080,
                cornerRadiusDp = CassetteTokens.cardRadius,
            )
            // Modifier order sets the look. padding first insets the 56dp circle from the artwork
            // edge. shadow comes before clip so the shadow is not cut off. clickable comes last so
            // the tap area is the circle itself.
            Box(
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(12.dp)
                    .size(56.dp)
                    .shadow(8.dp, CircleShape)
                    .clip(CircleShape)
                    .background(CassetteTokens.orange, CircleShape)
                    .clickable(onClick = onPlay),
                contentAlignment = Alignment.Center,
            ) {
                // The content description includes the track title, so accessibility services
                // announce which song will play, not just a generic play action.
                Icon(
                    Icons.Filled.PlayArrow,
                    contentDescription = "Play ${track.title}",
                    tint = Color.Black,
                    modifier = Modifier.size(32.dp),
                )
            }
        }
        Column(Modifier.padding(16.dp)) {
            Text(
                track.title,
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
                color = CassetteTokens.cream,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // When the artist is blank, that line is skipped and the "TOP RESULT" marker sits
            // directly under the title.
            if (track.artist.isNotBlank()) {
                Text(
                    track.artist,
                    style = MaterialTheme.typography.bodyMedium,
                    color = CassetteTokens.cream.copy(alpha = 0.75f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Text(
                "TOP RESULT",
                style = MaterialTheme.typography.labelSmall.copy(
                    letterSpacing = 2.sp,
                    fontFamily = FontFamily.Monospace,
                ),
                color = CassetteTokens.orangeText,
            )
        }
    }
}
