/*
 * Renders a Compose search-suggestion panel as one vertical column. The order is an optional
 * unavailable note, a large card for the first song in topResults, and a row of cards for the
 * first artist, album and playlist. After those come one titled horizontal strip per panel section
 * and a fallback message. Every click is handed to a caller-supplied lambda, and nothing here
 * keeps state beyond a click lambda remembered per suggestion item. VinylTopResultCard draws the
 * song card, and TopOtherCard carries the name, kind label, thumbnail and click action of each
 * middle-row card.
 */
package com.cymevio.verieon.ui.vinyl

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
 * Vinyl-themed search/discovery screen elements: the grouped suggestion panel
 * (top result, horizontal sections).
 */

@Composable
fun VinylSuggestionPanel(
    panel: SuggestionPanel,
    topResults: SearchResult?,
    onSuggestion: (query: String) -> Unit,
    onPlayTopSong: (tracks: List<Track>, startIndex: Int) -> Unit,
    onArtistClick: (browseId: String) -> Unit,
    onAlbumClick: (browseId: String) -> Unit,
    onPlaylistClick: (browseId: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        // The note sits above everything else, and the panel's sections below still render when it
        // is shown.
        if (panel.showUnavailableNote) {
            Text(
                text = "Live suggestions unavailable — showing recent",
                color = VinylTokens.amberText,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(vertical = 8.dp),
            )
        }
        // Top Result Card & Top Others Row
        val topSong = topResults?.songs?.firstOrNull()
        // The topResults null check lets the play lambda use topResults.songs directly. The whole
        // songs list is passed with start index 0, so songs [a, b, c] become onPlayTopSong([a, b,
        // c], 0).
        if (topSong != null && topResults != null) {
            VinylTopResultCard(
                track = topSong,
                onPlay = { onPlayTopSong(topResults.songs, 0) },
            )
            // The gap is added only when the song card was drawn, so nothing is left over when no
            // song matched.
            Spacer(Modifier.height(16.dp))
        }
        
        // Top Others Row logic
        val cards = buildList {
            // Only the first artist is used. Its browseId is read into a local, and the click
            // lambda passes that string to onArtistClick.
            topResults?.artists?.firstOrNull()?.let { 
                val artistName = it.name
                val artistId = it.browseId
                val thumbnail = it.thumbnailUrl
                add(TopOtherCard(artistName, "Artist", thumbnail) { onArtistClick(artistId) }) 
            }
            // The first album is added second, so when all three kinds exist the row reads artist,
            // album, playlist from left to right.
            topResults?.albums?.firstOrNull()?.let { 
                val albumName = it.title
                val albumId = it.browseId
                val thumbnail = it.thumbnailUrl
                add(TopOtherCard(albumName, "Album", thumbnail) { onAlbumClick(albumId) }) 
            }
            topResults?.playlists?.firstOrNull()?.let { 
                val playlistName = it.title
                val playlistId = it.browseId
                val thumbnail = it.thumbnailUrl
                add(TopOtherCard(playlistName, "Playlist", thumbnail) { onPlaylistClick(playlistId) }) 
            }
        }
        
        // With no artist, album or playlist in topResults, the whole row and its trailing spacer
        // are skipped.
        if (cards.isNotEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                for (card in cards) {
                    // weight(1f) shares the width equally among however many cards exist. On a
                    // 360dp row with three cards and two 12dp gaps, each card gets (360 - 24) / 3
                    // = 112dp, and a lone card takes the full width.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(VinylTokens.cardRadius))
                            .background(VinylTokens.surface, RoundedCornerShape(VinylTokens.cardRadius))
                            .border(1.dp, VinylTokens.cardBorder, RoundedCornerShape(VinylTokens.cardRadius))
                            .clickable(onClick = card.onClick)
                            .padding(12.dp)
                    ) {
                        Column {
                            // A 24dp corner radius on a 48dp square makes the thumbnail round.
                            Artwork(card.thumbnailUrl, Modifier.size(48.dp), videoId = null, sizePx = 540, cornerRadiusDp = 24.dp)
                            Spacer(Modifier.height(8.dp))
                            // Names are cut to one line with an ellipsis, so the cards keep the
                            // same height whatever the text length.
                            Text(card.name, color = VinylTokens.cream, style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold), maxLines = 1, overflow = TextOverflow.Ellipsis)
                            Text(card.kind, color = VinylTokens.amberText, style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace))
                        }
                    }
                }
            }
            Spacer(Modifier.height(16.dp))
        }

        // For each section, an uppercase title is drawn first and then a horizontally scrolling
        // strip of its items, which are strings.
        panel.sections.forEach { section ->
            Text(
                text = section.title.uppercase(),
                style = MaterialTheme.typography.labelLarge.copy(
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 2.sp,
                ),
                color = VinylTokens.amberText,
                modifier = Modifier.padding(top = 12.dp, bottom = 8.dp),
            )
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                contentPadding = PaddingValues(vertical = 4.dp),
            ) {
                // The index is ignored, and each item string is both the label and the query
                // passed to onSuggestion.
                itemsIndexed(section.items) { _, item ->
                    val onClick = remember(item) { { onSuggestion(item) } }
                    Column(
                        modifier = Modifier
                            .clip(RoundedCornerShape(VinylTokens.cardRadius))
                            .background(VinylTokens.surface, RoundedCornerShape(VinylTokens.cardRadius))
                            .border(1.dp, VinylTokens.cardBorder, RoundedCornerShape(VinylTokens.cardRadius))
                            .clickable(onClick = onClick)
                            .padding(12.dp),
                    ) {
                        // No thumbnail URL or videoId is passed, so every suggestion card makes
                        // the same Artwork call.
                        Artwork(null, Modifier.size(48.dp), videoId = null, sizePx = 540, cornerRadiusDp = 6.dp)
                        Spacer(Modifier.height(8.dp))
                        Text(item, color = VinylTokens.cream, style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold), maxLines = 1, overflow = TextOverflow.Ellipsis)
                        // The section title repeats under each item as its kind label, in the same
                        // style as the top-other cards.
                        Text(section.title, color = VinylTokens.amberText, style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace))
                    }
                }
            }
        }
        // The fallback depends only on the panel being empty and on there being no top song. If
        // topResults has an artist but no songs and the panel is empty, both the artist card and
        // this message appear.
        if (panel.isEmpty && topSong == null) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    .clip(RoundedCornerShape(VinylTokens.cardRadius))
                    .background(VinylTokens.surface, RoundedCornerShape(VinylTokens.cardRadius))
                    .border(1.dp, VinylTokens.cardBorder, RoundedCornerShape(VinylTokens.cardRadius))
                    .padding(16.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                Text(
                    "No suggestions yet — type a song, artist or album to search.",
                    color = VinylTokens.cream.copy(alpha = 0.8f),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

/**
 * Lays out the top song as a full-width card: 200dp artwork with a 56dp round play button over its
 * bottom-right corner, then the title, an optional artist line and a TOP RESULT label.
 */
@Composable
private fun VinylTopResultCard(
    track: Track,
    onPlay: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(VinylTokens.cardRadius))
            .background(VinylTokens.surface, RoundedCornerShape(VinylTokens.cardRadius))
            .border(1.dp, VinylTokens.cardBorder, RoundedCornerShape(VinylTokens.cardRadius)),
    ) {
        // The Box stacks the play button on top of the artwork so the button can be aligned to the
        // artwork's bottom-end corner.
        Box(contentAlignment = Alignment.TopStart) {
            Artwork(
                track.thumbnailUrl,
                Modifier
                    .fillMaxWidth()
                    .height(200.dp),
                videoId = track.videoId,
                sizePx = 1080,
                cornerRadiusDp = VinylTokens.cardRadius,
            )
            // The shadow is applied before the clip so it is drawn outside the circle. The
            // clickable comes after the clip, so the touch feedback stays inside the circular
            // shape.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(12.dp)
                    .size(56.dp)
                    .shadow(8.dp, CircleShape)
                    .clip(CircleShape)
                    .background(VinylTokens.amber, CircleShape)
                    .clickable(onClick = onPlay),
                contentAlignment = Alignment.Center,
            ) {
                // The content description includes the track title, so accessibility services
                // announce which song will play.
                Icon(
                    imageVector = Icons.Filled.PlayArrow,
                    contentDescription = "Play ${track.title}",
                    modifier = Modifier.size(32.dp),
                    tint = Color.Black,
                )
            }
        }
        
        Column(modifier = Modifier.padding(16.dp)) {
            Text(track.title, color = VinylTokens.cream, style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold), maxLines = 1, overflow = TextOverflow.Ellipsis)
            // A blank artist drops the line entirely, which makes the card shorter instead of
            // leaving an empty row.
            if (track.artist.isNotBlank()) {
                Text(track.artist, color = VinylTokens.cream.copy(alpha = 0.75f), style = MaterialTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            Text("TOP RESULT", color = VinylTokens.amberText, style = MaterialTheme.typography.labelSmall.copy(fontFamily = FontFamily.Monospace, letterSpacing = 2.sp))
        }
    }
}

/**
 * Built inside the buildList of VinylSuggestionPanel, one per available artist, album or playlist.
 * onClick already holds the browseId of its item, so the Row only has to invoke it.
 */
internal data class TopOtherCard(
    val name: String,
    val kind: String,
    val thumbnailUrl: String?,
    val onClick: () -> Unit,
)
