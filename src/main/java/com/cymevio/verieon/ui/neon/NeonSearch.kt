/*
 * Renders search suggestions in Compose from a SuggestionPanel and an optional SearchResult,
 * keeping no state of its own. Each section becomes an uppercase heading with clickable rows that
 * pass the item text to onSuggestion. Then up to two songs appear as bordered cards that call
 * onPlayTopSong. A hint is shown only when there is nothing else to display.
 */
package com.cymevio.verieon.ui.neon

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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

/** Suggestion panel rendering `SuggestionPanel` sections and up to two top songs. */
@Composable
fun NeonSuggestionPanel(
    panel: SuggestionPanel,
    topResults: SearchResult?,
    onSuggestion: (String) -> Unit,
    onPlayTopSong: (List<Track>, Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier.fillMaxWidth()) {
        // Sections and their items render in list order; an empty sections list adds nothing here.
        panel.sections.forEach { section ->
            Text(
                section.title.uppercase(),
                color = NeonTokens.magentaText,
                style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.SemiBold, fontFamily = FontFamily.Monospace, letterSpacing = 2.sp),
                modifier = Modifier.padding(top = 12.dp, bottom = 4.dp),
            )
            section.items.forEach { item ->
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clickable { onSuggestion(item) }
                        .padding(vertical = DesignTokens.rowVerticalPadding),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon is picked from the original, case-sensitive title, not the
                    // uppercased heading: "Recent searches" gets History, "Trending now" gets
                    // TrendingUp, and any other title gets Search.
                    val icon = when {
                        section.title.startsWith("Recent") -> Icons.Filled.History
                        section.title.startsWith("Trending") -> Icons.Filled.TrendingUp
                        else -> Icons.Filled.Search
                    }
                    // The content description is null, so screen readers rely on the item text
                    // beside the icon.
                    Icon(icon, null, Modifier.size(20.dp), tint = NeonTokens.cyan)
                    Spacer(Modifier.width(12.dp))
                    // weight(1f) gives the text the rest of the row's width, so a long item is cut
                    // to one ellipsized line.
                    Text(
                        item,
                        color = Color.White,
                        style = MaterialTheme.typography.bodyLarge,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
        // Only two cards are drawn, but a click passes the whole songs list with the card's index:
        // with five songs, tapping the second card calls onPlayTopSong(all five, 1). A null
        // topResults or null songs skips this block.
        topResults?.songs?.take(2)?.forEachIndexed { index, track ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .clip(NeonTokens.cardCut)
                    .border(1.dp, NeonTokens.lineCyan, NeonTokens.cardCut)
                    .clickable { onPlayTopSong(topResults.songs, index) }
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The image is requested at 540 px for a 56 dp slot, with square corners; the card
                // itself is clipped to cardCut.
                Artwork(
                    track.thumbnailUrl,
                    Modifier.size(56.dp),
                    videoId = track.videoId,
                    sizePx = 540,
                    cornerRadiusDp = 0.dp,
                )
                Spacer(Modifier.width(12.dp))
                // weight(1f) lets the title column fill the space between the artwork and the play
                // icon.
                Column(Modifier.weight(1f)) {
                    Text(
                        track.title,
                        color = Color.White,
                        style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // A blank artist drops the second line, so the card shows the title alone.
                    if (track.artist.isNotBlank()) {
                        Text(
                            track.artist,
                            color = Color.White.copy(alpha = 0.7f),
                            style = MaterialTheme.typography.bodyMedium,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                // The play icon's description includes the track title, so each card's icon is
                // announced separately.
                Icon(Icons.Filled.PlayArrow, "Play ${track.title}", Modifier.size(24.dp), tint = NeonTokens.cyan)
            }
            // A 12 dp gap follows every card, including the last.
            Spacer(Modifier.height(12.dp))
        }
        // isNullOrEmpty is true for a null topResults, null songs or an empty list. The hint
        // therefore appears only when the panel is also empty; sections without songs hide it.
        if (panel.isEmpty && topResults?.songs.isNullOrEmpty()) {
            Text(
                "Start typing to search — or try a trending song above.",
                modifier = Modifier.padding(vertical = 8.dp),
                color = Color.White.copy(alpha = 0.7f),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
