/*
 * Renders a search suggestion panel: a labelled group of tappable suggestion strings for each
 * section, then up to two top song rows from the current search results, then a hint when there is
 * nothing to show. Tapping a suggestion passes its text to onSuggestion. Tapping a song passes the
 * full song list and that song's index to onPlayTopSong. The composable keeps no state of its own
 * beyond remembered click lambdas.
 */
package com.cymevio.verieon.ui.orbit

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
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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
import com.cymevio.verieon.ui.common.SongOverflowMenu
import com.cymevio.verieon.ui.common.SongRow
import com.cymevio.verieon.ui.theme.DesignTokens

@Composable
fun OrbitSuggestionPanel(
    panel: SuggestionPanel,
    topResults: SearchResult?,
    onSuggestion: (String) -> Unit,
    onPlayTopSong: (List<Track>, Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        // Sections render in list order. The title is uppercased only for display, so the icon
        // check below still sees the original casing.
        panel.sections.forEach { section ->
            Text(
                section.title.uppercase(),
                style = MaterialTheme.typography.labelLarge.copy(
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 2.sp,
                ),
                color = OrbitTokens.goldText,
                modifier = Modifier.padding(top = 12.dp, bottom = 4.dp),
            )
            section.items.forEach { item ->
                val itemClick = remember(onSuggestion, item) { { onSuggestion(item) } }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = itemClick)
                        .padding(vertical = DesignTokens.rowVerticalPadding),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Icon is picked from the section title prefix
                    val icon = when {
                        // Both prefix checks are case-sensitive. A title such as "recent searches"
                        // falls through to the Search icon.
                        section.title.startsWith("Recent") -> Icons.Filled.History
                        section.title.startsWith("Trending") -> Icons.Filled.TrendingUp
                        else -> Icons.Filled.Search
                    }
                    // A null content description leaves the icon out of accessibility output, so
                    // only the item text is announced.
                    Icon(icon, null, Modifier.size(20.dp), tint = OrbitTokens.goldText)
                    Spacer(Modifier.width(12.dp))
                    // weight(1f) gives the text the row width left over after the icon and spacer,
                    // which is what makes the single-line ellipsis apply.
                    Text(
                        item,
                        style = MaterialTheme.typography.bodyLarge,
                        color = Color.White,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }

        if (topResults != null) {
            // Only the first two songs are drawn, but the callback receives the whole list. With
            // five songs, tapping the second row passes index 1 with all five tracks.
            topResults.songs.take(2).forEachIndexed { index, song ->
                val rowTap = remember(onPlayTopSong, topResults, index) {
                    { onPlayTopSong(topResults.songs, index) }
                }
                SongRow(
                    track = song,
                    onClick = rowTap,
                    trailingContent = { SongOverflowMenu(song) },
                    showAlbum = true,
                )
            }
        }

        // The hint appears only when the panel reports isEmpty and topResults is null or has no
        // songs. An empty panel with songs hides the hint.
        if (panel.isEmpty && topResults?.songs.isNullOrEmpty()) {
            Text(
                "Start typing to search — or try a trending song above.",
                style = MaterialTheme.typography.bodyMedium,
                color = Color.White.copy(alpha = 0.7f),
                modifier = Modifier.padding(vertical = 8.dp),
            )
        }
    }
}
