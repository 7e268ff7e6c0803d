/*
 * Renders a search suggestion panel in three parts: grouped suggestion strings under uppercase
 * headings, then up to two top song results, then a hint text when neither of the first two has
 * anything to show. Tapping a suggestion row passes that row's string to onSuggestion. Tapping a
 * song row passes the full song list and the row's index to onPlayTopSong.
 */
package com.cymevio.verieon.ui.waveform

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cymevio.verieon.domain.discovery.SuggestionPanel
import com.cymevio.verieon.model.SearchResult
import com.cymevio.verieon.model.Track
import com.cymevio.verieon.ui.theme.DesignTokens

/**
 * topResults may be null, and then no song rows are drawn. The panel is always filled to the full
 * available width.
 */
@Composable
fun WaveformSuggestionPanel(
    panel: SuggestionPanel,
    topResults: SearchResult?,
    onSuggestion: (String) -> Unit,
    onPlayTopSong: (List<Track>, Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxWidth()) {
        // Sections and their items are drawn in the order the panel holds them. Headings are
        // uppercased only for display, so the icon check below still sees the title's original
        // case.
        for (section in panel.sections) {
            Text(
                section.title.uppercase(),
                color = WaveformTokens.GreenText,
                style = MaterialTheme.typography.labelLarge.copy(
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 2.sp,
                ),
                modifier = Modifier.padding(top = 12.dp, bottom = 4.dp),
            )
            for (item in section.items) {
                Row(
                    modifier = Modifier.fillMaxWidth().clickable { onSuggestion(item) }.padding(vertical = DesignTokens.rowVerticalPadding),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon depends only on the section title, which is matched by a
                    // case-sensitive prefix. For example, "Recent searches" gets History,
                    // "Trending now" gets TrendingUp, and "recent" or any other title gets Search.
                    val icon = when {
                        section.title.startsWith("Recent") -> Icons.Filled.History
                        section.title.startsWith("Trending") -> Icons.Filled.TrendingUp
                        else -> Icons.Filled.Search
                    }
                    Icon(imageVector = icon, contentDescription = null, tint = WaveformTokens.Green, modifier = Modifier.size(20.dp))
                    Spacer(Modifier.width(12.dp))
                    // weight(1f) gives the text the width left over after the icon and spacer.
                    // Long suggestions are cut to one line with an ellipsis.
                    Text(item, color = Color.White, style = MaterialTheme.typography.bodyLarge, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
                }
            }
        }

        if (topResults != null) {
            // Only the first two songs get rows, but the click hands over the whole list. Because
            // take keeps the order, index 0 or 1 is also that song's position in the full list.
            for ((index, song) in topResults.songs.take(2).withIndex()) {
                Row(
                    modifier = Modifier.fillMaxWidth().clickable { onPlayTopSong(topResults.songs, index) }.padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    MiniWaveformIcon(song.videoId, active = false, modifier = Modifier.size(48.dp))
                    Spacer(Modifier.width(12.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text(song.title, color = Color.White, style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold), maxLines = 1, overflow = TextOverflow.Ellipsis)
                        // If the artist is blank, this line is left out, and the column holds only
                        // the title.
                        if (song.artist.isNotBlank()) Text(song.artist.uppercase(), color = WaveformTokens.GreenText, style = MaterialTheme.typography.bodySmall.copy(letterSpacing = 1.sp), maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                    Icon(imageVector = Icons.Filled.PlayArrow, contentDescription = "Play ${song.title}", tint = WaveformTokens.Green, modifier = Modifier.size(24.dp))
                }
            }
        }

        // The hint shows only when the panel is empty and topResults is either null or has an
        // empty song list. isNullOrEmpty on the safe call covers both of those cases.
        if (panel.isEmpty && topResults?.songs.isNullOrEmpty()) {
            Text("Start typing to search — or try a trending song above.", color = Color.White.copy(alpha = 0.7f), style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(vertical = 8.dp))
        }
    }
}
