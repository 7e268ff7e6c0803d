/*
 * Builds the light-theme search suggestion view from two inputs: a SuggestionPanel of titled
 * string sections with an unavailable flag and an empty flag, and an optional SearchResult whose
 * first song, artist, album and playlist become highlighted cards. CleanLightSuggestionList is the
 * entry point and hands the first song to CleanLightTopResultCard and each section string to
 * CleanLightSearchItem. No tap is handled here directly: suggestion text, the song list with a
 * start index, and browse IDs all leave through the callback lambdas. No state is kept, so every
 * recomposition rebuilds the layout purely from the parameters.
 */
package com.cymevio.verieon.ui.cleanlight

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
 * Live-suggestion list for the light Search tab.
 *
 * Renders a vertical stack: the unavailable banner, top-result card, a compact "other top
 * matches" row (artist / album / playlist), per-section labels with horizontal carousels, and
 * an empty-state hint.
 *
 * No decorative animation: top-result appears instantly when ready.
 */
@Composable
fun CleanLightSuggestionList(
    panel: SuggestionPanel,
    topResults: SearchResult?,
    onSuggestion: (String) -> Unit,
    onPlayTopSong: (List<Track>, Int) -> Unit,
    onArtistClick: (String) -> Unit,
    onAlbumClick: (String) -> Unit,
    onPlaylistClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Children are stacked in a fixed order: banner, top-song card, other-matches row, section
    // rows, empty hint. Any of them may be absent, and the spacers below a block are only added
    // together with that block.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Banner shown when live suggestions are unavailable.
        if (panel.showUnavailableNote) {
            Text(
                text = "Live suggestions unavailable — showing recent",
                modifier = Modifier.padding(vertical = 8.dp),
                color = CleanLightTokens.accentText,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        // Top-result card (largest, prominent play button).
        val top = topResults
        // topSong is null when topResults is null, when songs is null, or when songs is empty.
        // Each of these cases skips the card and also counts toward the empty-hint check further
        // down.
        val topSong = top?.songs?.firstOrNull()
        if (topSong != null) {
            CleanLightTopResultCard(
                track = topSong,
                onPlay = { onPlayTopSong(top.songs, 0) },
            )
            Spacer(Modifier.height(16.dp))
        }

        // "Other top matches" — a compact row of artist, album, and playlist previews.
        val topOthers = buildList {
            val artist = top?.artists?.firstOrNull()
            if (artist != null) {
                add(TopOtherCard(artist.name, "Artist", artist.thumbnailUrl) { onArtistClick(artist.browseId) })
            }
            val album = top?.albums?.firstOrNull()
            if (album != null) {
                add(TopOtherCard(album.title, "Album", album.thumbnailUrl) { onAlbumClick(album.browseId) })
            }
            val playlist = top?.playlists?.firstOrNull()
            if (playlist != null) {
                add(TopOtherCard(playlist.title, "Playlist", playlist.thumbnailUrl) { onPlaylistClick(playlist.browseId) })
            }
        }
        // When no card was built, the row and its trailing 16 dp spacer are both left out, so no
        // blank gap appears.
        if (topOthers.isNotEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                for (other in topOthers) {
                    // weight(1f) gives each card an equal share of the row. With three cards, each
                    // gets a third of the width left after the two 12 dp gaps; a single card fills
                    // the row. clip comes before clickable, so the ripple stays inside the rounded
                    // shape. padding comes after clickable, so the padded area is still part of
                    // the tap target.
                    Box(
                        modifier =
                            Modifier
                                .weight(1f)
                                .clip(RoundedCornerShape(CleanLightTokens.cardRadius))
                                .background(
                                    CleanLightTokens.surface,
                                    RoundedCornerShape(CleanLightTokens.cardRadius),
                                )
                                .border(
                                    1.dp,
                                    CleanLightTokens.hairline,
                                    RoundedCornerShape(CleanLightTokens.cardRadius),
                                )
                                .clickable(onClick = other.onClick)
                                .padding(12.dp),
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // videoId is null here, whereas the top-result card passes the track's
                            // videoId. sizePx is 540 here against 1080 there, while the artwork
                            // box itself is fixed at 48 dp.
                            Artwork(
                                url = other.thumbnailUrl,
                                modifier = Modifier.size(48.dp),
                                videoId = null,
                                sizePx = 540,
                                cornerRadiusDp = CleanLightTokens.artRadius,
                            )
                            Spacer(Modifier.height(8.dp))
                            // The name is held to one ellipsized line, so a long artist or album
                            // name cannot make one card taller than its neighbours. The kind label
                            // below it is not limited this way.
                            Text(
                                text = other.name,
                                color = CleanLightTokens.ink,
                                style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                            Text(
                                text = other.kind,
                                color = CleanLightTokens.muted,
                                style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
                            )
                        }
                    }
                }
            }
            Spacer(Modifier.height(16.dp))
        }

        // Per-section rows — uppercase label + horizontal-scroll items.
        for (section in panel.sections) {
            // The title is uppercased only for display; section.title itself is left unchanged. A
            // section whose items list is empty still shows this label, followed by an empty row.
            Text(
                text = section.title.uppercase(),
                modifier = Modifier.padding(top = 12.dp, bottom = 8.dp),
                color = CleanLightTokens.muted,
                style = MaterialTheme.typography.labelLarge.copy(
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 2.sp,
                ),
            )
            // Each section gets its own LazyRow, so every carousel scrolls horizontally on its
            // own. Its chips are composed lazily as they come into view.
            LazyRow(
                contentPadding = PaddingValues(vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The index is ignored, so this behaves like a plain items call. Duplicate strings
                // within a section are each shown as separate chips.
                itemsIndexed(section.items) { _, item ->
                    CleanLightSearchItem(item = item, onSuggestion = onSuggestion)
                }
            }
        }

        // Empty-state hint when the panel has nothing yet.
        if (panel.isEmpty && topSong == null) {
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp)
                        .clip(RoundedCornerShape(CleanLightTokens.cardRadius))
                        .background(
                            CleanLightTokens.surface,
                            RoundedCornerShape(CleanLightTokens.cardRadius),
                        )
                        .border(
                            1.dp,
                            CleanLightTokens.hairline,
                            RoundedCornerShape(CleanLightTokens.cardRadius),
                        )
                        .padding(16.dp),
            ) {
                Text(
                    text = "No suggestions yet — type a song, artist or album to search.",
                    color = CleanLightTokens.muted,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

/**
 * Top-result card — full-width 200 dp artwork with a play button in its corner, followed by
 * the title, artist and a "TOP RESULT" label. No entrance animation: it appears instantly when
 * ready.
 */
@Composable
private fun CleanLightTopResultCard(
    track: Track,
    onPlay: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The clip, background and border all use the same cardRadius. This keeps the fill, the
    // outline and the clipped artwork corners aligned.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(CleanLightTokens.cardRadius))
                .background(
                    CleanLightTokens.surface,
                    RoundedCornerShape(CleanLightTokens.cardRadius),
                )
                .border(
                    1.dp,
                    CleanLightTokens.hairline,
                    RoundedCornerShape(CleanLightTokens.cardRadius),
                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Artwork on the top, with the action button overlaying the corner.
        Box {
            // Box draws its children in order, so the play disc declared after the artwork is
            // painted on top of it. The artwork receives the track's videoId and sizePx 1080, and
            // spans the full card width at 200 dp high.
            Artwork(
                url = track.thumbnailUrl,
                modifier = Modifier.fillMaxWidth().height(200.dp),
                videoId = track.videoId,
                sizePx = 1080,
                cornerRadiusDp = CleanLightTokens.cardRadius,
            )
            // Play button disc in the bottom-end corner.
            Box(
                modifier =
                    Modifier
                        .align(Alignment.BottomEnd)
                        .padding(12.dp)
                        .size(56.dp)
                        .shadow(8.dp, CircleShape)
                        .clip(CircleShape)
                        .background(CleanLightTokens.playDisc, CircleShape)
                        .clickable(onClick = onPlay),
                contentAlignment = Alignment.Center,
            ) {
                // Only the 56 dp disc is clickable, not the rest of the card. shadow is applied
                // before clip, so the shadow renders outside the circle. padding precedes size, so
                // the disc sits 12 dp in from the bottom-end corner. The content description
                // embeds the title, for example "Play Intro".
                Icon(
                    imageVector = Icons.Filled.PlayArrow,
                    contentDescription = "Play ${track.title}",
                    modifier = Modifier.size(32.dp),
                    tint = CleanLightTokens.onPlayDisc,
                )
            }
        }

        // Title, artist and label below the artwork.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title is limited to one line with an ellipsis, at 24 sp in Black weight. This
            // overrides the size and weight of the base titleLarge style.
            Text(
                text = track.title,
                color = CleanLightTokens.ink,
                style = MaterialTheme.typography.titleLarge.copy(
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Black,
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // A blank artist, whether empty or whitespace only, drops this line entirely. The TOP
            // RESULT label then sits directly under the title.
            if (track.artist.isNotBlank()) {
                Text(
                    text = track.artist,
                    color = CleanLightTokens.muted,
                    style = MaterialTheme.typography.bodyMedium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            // Mono key — uppercase tracking-widest.
            Text(
                text = "TOP RESULT",
                color = CleanLightTokens.accentText,
                style = MaterialTheme.typography.labelSmall.copy(
                    fontFamily = FontFamily.Monospace,
                    letterSpacing = 2.sp,
                ),
            )
        }
    }
}

/** One suggestion as a quiet hairline chip; tapping it searches for the text. */
@Composable
private fun CleanLightSearchItem(
    item: String,
    onSuggestion: (String) -> Unit,
) {
    // Tapping passes the item string unchanged to onSuggestion. The click area covers the whole
    // chip, including its padding, because padding comes after clickable. Text longer than one
    // line is cut with an ellipsis.
    Text(
        text = item,
        color = CleanLightTokens.ink,
        style = MaterialTheme.typography.bodyMedium,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier
            .clip(RoundedCornerShape(CleanLightTokens.cardRadius))
            .background(CleanLightTokens.surface, RoundedCornerShape(CleanLightTokens.cardRadius))
            .border(1.dp, CleanLightTokens.hairline, RoundedCornerShape(CleanLightTokens.cardRadius))
            .clickable { onSuggestion(item) }
            .padding(horizontal = 14.dp, vertical = 10.dp),
    )
}
