/*
 * Builds the search suggestion area as one Compose column, stacked in this order: an optional
 * notice, a hero card for the first catalog song, a row of cards for the first artist, album and
 * playlist, the typed suggestion sections as tappable text rows, and an empty-state box.
 * ConcertSuggestionPanel reads only the first item of each result list. It hands every tap to its
 * callback parameters, so playback and navigation stay with the caller. The private
 * ConcertTopResultCard gets its play action as a closure built by the panel. Nothing is remembered
 * between recompositions, so every part is rebuilt from panel and topResults each time.
 */
package com.cymevio.verieon.ui.concert

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.TrendingUp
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
import com.cymevio.verieon.ui.theme.DesignTokens

/**
 * Concert-design suggestion panel.
 *
 * Renders the top-result poster card and Artist / Album / Playlist cards
 * above the typed suggestion sections supplied by [SuggestionPanel].
 *
 *   • [SuggestionPanel] for the typed suggestion sections.
 *   • [SearchResult] for the catalog results (songs list feeds the poster card).
 *   • [onPlayTopSong], [onArtistClick], [onAlbumClick] and [onPlaylistClick]
 *     are invoked when the corresponding card is tapped.
 */
@Composable
fun ConcertSuggestionPanel(
    panel: SuggestionPanel,
    topResults: SearchResult?,
    onSuggestion: (String) -> Unit,
    onPlayTopSong: (songs: List<Track>, startIndex: Int) -> Unit,
    onArtistClick: (browseId: String) -> Unit,
    onAlbumClick: (browseId: String) -> Unit,
    onPlaylistClick: (browseId: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is applied first and then widened to full width, so callers can add
    // padding but the column always spans the available width.
    Column(modifier = modifier.fillMaxWidth()) {
        // The notice depends only on showUnavailableNote, so it can appear above populated
        // sections as well as above an empty state.
        if (panel.showUnavailableNote) {
            Text(
                text = "Live suggestions unavailable — showing recent",
                color = ConcertTokens.amberText,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(vertical = 8.dp),
            )
        }

        // ─────── Top result poster, followed by the Artist/Album/Playlist cards
        val topSong = topResults?.songs?.firstOrNull()
        // firstOrNull yields null when topResults is null or the matching list is empty, and a
        // null value hides that card.
        val topArtist = topResults?.artists?.firstOrNull()
        val topAlbum = topResults?.albums?.firstOrNull()
        val topPlaylist = topResults?.playlists?.firstOrNull()

        // The hero card and its 16dp spacer are skipped together, so no stray gap is left when
        // there is no song.
        if (topSong != null) {
            // The play closure passes the whole songs list with start index 0, and element 0 is
            // the song shown on the card; with five songs, all five are handed over and playback
            // starts on the shown one.
            ConcertTopResultCard(
                track = topSong,
                onPlay = {
                    onPlayTopSong(topResults?.songs.orEmpty(), 0)
                },
            )
            Spacer(Modifier.height(16.dp))
        }

        // Cards are appended in the fixed order Artist, Album, Playlist, so the row holds zero to
        // three cards in that order.
        val others = mutableListOf<TopOtherCard>()
        // Artists supply name while albums and playlists supply title; each click lambda captures
        // its own item and forwards that item's browseId.
        topArtist?.let { others += TopOtherCard(it.name, "Artist", it.thumbnailUrl) { onArtistClick(it.browseId) } }
        topAlbum?.let { others += TopOtherCard(it.title, "Album", it.thumbnailUrl) { onAlbumClick(it.browseId) } }
        topPlaylist?.let { others += TopOtherCard(it.title, "Playlist", it.thumbnailUrl) { onPlaylistClick(it.browseId) } }
        // When no card was added, both the row and its trailing spacer are skipped.
        if (others.isNotEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // weight(1f) splits the width evenly: with three cards each gets (width − 24dp) /
                // 3 after the two 12dp gaps. clip comes before background and clickable so the
                // fill and ripple follow the rounded corners, and the padding comes last so it
                // sits inside the tappable area.
                others.forEach { card ->
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(ConcertTokens.cardRadius))
                            .background(
                                ConcertTokens.surface,
                                RoundedCornerShape(ConcertTokens.cardRadius),
                            )
                            .border(
                                1.dp,
                                ConcertTokens.cardBorder,
                                RoundedCornerShape(ConcertTokens.cardRadius),
                            )
                            .clickable(onClick = card.onClick)
                            .padding(12.dp),
                    ) {
                        Column {
                            // A fixed 48dp square keeps the thumbnails the same size whatever the
                            // card width.
                            Box(
                                modifier = Modifier
                                    .size(48.dp)
                                    .clip(RoundedCornerShape(ConcertTokens.posterRadius))
                                    .border(
                                        2.dp,
                                        ConcertTokens.goldFrame,
                                        RoundedCornerShape(ConcertTokens.posterRadius),
                                    ),
                            ) {
                                // videoId is null here, while the hero card passes its track's
                                // videoId to Artwork.
                                Artwork(
                                    url = card.thumbnailUrl,
                                    modifier = Modifier.fillMaxSize(),
                                    cornerRadiusDp = 10.dp,
                                    videoId = null,
                                    sizePx = 540,
                                )
                            }
                            Spacer(Modifier.height(8.dp))
                            // Limiting the name to one ellipsized line keeps long titles from
                            // wrapping.
                            Text(
                                text = card.name,
                                color = Color.White,
                                fontWeight = FontWeight.SemiBold,
                                style = MaterialTheme.typography.bodyMedium,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                            // kind is one of the literal labels "Artist", "Album" or "Playlist"
                            // set when the cards were built.
                            Text(
                                text = card.kind,
                                color = ConcertTokens.amberText,
                                style = MaterialTheme.typography.bodySmall.copy(
                                    fontFamily = FontFamily.Monospace,
                                ),
                            )
                        }
                    }
                }
            }
            // This spacer only exists when the card row was drawn.
            Spacer(Modifier.height(16.dp))
        }

        // ─────── Typed-suggestion sections (Recent / Trending / Songs / Artists ... )
        // Section labels + simple text rows, no thumbnails.
        panel.sections.forEach { section ->
            Text(
                text = section.title.uppercase(),
                color = ConcertTokens.amberText,
                style = MaterialTheme.typography.labelLarge.copy(
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 2.sp,
                ),
                modifier = Modifier.padding(top = 12.dp, bottom = 4.dp),
            )
            // Each item is a plain query string, and tapping its row sends that exact string to
            // onSuggestion.
            section.items.forEach { query ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onSuggestion(query) }
                        .padding(vertical = DesignTokens.rowVerticalPadding),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The icon is chosen by a case-sensitive prefix test on the original title,
                    // not the uppercased label: "Recent searches" gets History, "Trending now"
                    // gets TrendingUp, and "recent" or "Songs" falls through to Search.
                    val leadingIcon = when {
                        section.title.startsWith("Recent") -> Icons.Filled.History
                        section.title.startsWith("Trending") -> Icons.Filled.TrendingUp
                        else -> Icons.Filled.Search
                    }
                    // contentDescription is null because the query text next to the icon already
                    // carries the meaning.
                    Icon(
                        imageVector = leadingIcon,
                        contentDescription = null,
                        tint = ConcertTokens.redText,
                        modifier = Modifier.size(20.dp),
                    )
                    Spacer(Modifier.width(12.dp))
                    // weight(1f) gives the text whatever width remains after the 20dp icon and
                    // 12dp spacer, so the ellipsis lands at the row's end.
                    Text(
                        text = query,
                        color = Color.White,
                        style = MaterialTheme.typography.bodyLarge,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }

        // Empty state.
        if (panel.isEmpty && topSong == null) {
            // The condition checks only panel.isEmpty and the top song, so this box can still
            // appear under a row of artist, album or playlist cards.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    .clip(RoundedCornerShape(ConcertTokens.cardRadius))
                    .background(
                        ConcertTokens.surface,
                        RoundedCornerShape(ConcertTokens.cardRadius),
                    )
                    .border(
                        1.dp,
                        ConcertTokens.cardBorder,
                        RoundedCornerShape(ConcertTokens.cardRadius),
                    )
                    .padding(16.dp),
            ) {
                // The 0.8 alpha dims this message relative to the full-white result text.
                Text(
                    text = "No suggestions yet — type a song, artist or album to search.",
                    color = Color.White.copy(alpha = 0.8f),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

/**
 * Top-result hero card — poster art, play button, title, artist and
 * "TOP RESULT" amber caption underneath.
 */
@Composable
private fun ConcertTopResultCard(
    track: Track,
    onPlay: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // As with the small cards, clip precedes background and border so both follow the rounded card
    // shape.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(ConcertTokens.cardRadius))
            .background(
                ConcertTokens.surface,
                RoundedCornerShape(ConcertTokens.cardRadius),
            )
            .border(
                1.dp,
                ConcertTokens.cardBorder,
                RoundedCornerShape(ConcertTokens.cardRadius),
            ),
    ) {
        // Poster
        Box {
            // The outer 8dp padding insets the frame, the gold background fills the clipped shape,
            // and the inner 4dp padding leaves a 4dp gold ring around the artwork. The play button
            // declared after this Box is drawn on top of it, aligned to the bottom-end corner.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp)
                    .clip(RoundedCornerShape(ConcertTokens.posterRadius))
                    .background(
                        ConcertTokens.goldFrame,
                        RoundedCornerShape(ConcertTokens.posterRadius),
                    )
                    .padding(4.dp),
            ) {
                // The artwork has a fixed 200dp height and full width, so the poster height does
                // not depend on the image's aspect ratio.
                Artwork(
                    url = track.thumbnailUrl,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp),
                    cornerRadiusDp = 8.dp,
                    videoId = track.videoId,
                    sizePx = 1080,
                )
            }
            // Play CTA — bottom-right amber ring
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(20.dp)
                    .size(56.dp)
                    .shadow(elevation = 8.dp, shape = CircleShape)
                    .clip(CircleShape)
                    .background(Color.Black.copy(alpha = 0.55f), CircleShape)
                    .border(3.dp, ConcertTokens.amber, CircleShape)
                    .clickable(onClick = onPlay),
                contentAlignment = Alignment.Center,
            ) {
                // The 32dp icon is centred in the 56dp ring, and its description includes the
                // track title so each play button is announced distinctly.
                Icon(
                    imageVector = Icons.Filled.PlayArrow,
                    contentDescription = "Play ${track.title}",
                    tint = Color.White,
                    modifier = Modifier.size(32.dp),
                )
            }
        }
        // This text block sits below the poster, not on top of it, because it is the second child
        // of the card's Column.
        Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
            // The title is limited to one line so very long names cannot push the caption down.
            Text(
                text = track.title,
                color = Color.White,
                fontWeight = FontWeight.Black,
                style = MaterialTheme.typography.titleLarge,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A blank or whitespace-only artist drops this line entirely, and the caption moves up
            // directly under the title.
            if (track.artist.isNotBlank()) {
                Text(
                    text = track.artist,
                    color = Color.White.copy(alpha = 0.75f),
                    style = MaterialTheme.typography.bodyMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // The caption is a fixed literal and does not change with the track.
            Text(
                text = "TOP RESULT",
                color = ConcertTokens.amberText,
                style = MaterialTheme.typography.labelSmall.copy(
                    fontFamily = FontFamily.Monospace,
                    letterSpacing = 2.sp,
                ),
            )
        }
    }
}
