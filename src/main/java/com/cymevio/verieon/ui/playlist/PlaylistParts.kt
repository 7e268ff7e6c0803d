/*
 * Provides small list building blocks for playlist screens. TrackRow is a tappable song row that
 * hands its track and list index back to the caller. TrackCard is a compact, non-clickable row
 * with an optional rank label. PlaylistRow routes its tap through PlaylistClickAction, given the
 * String callback and the playlist.
 */
package com.cymevio.verieon.ui.playlist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cymevio.verieon.model.Playlist
import com.cymevio.verieon.model.Track
import com.cymevio.verieon.ui.common.Artwork
import com.cymevio.verieon.ui.common.SongOverflowMenu
import com.cymevio.verieon.ui.common.SongRow

/** A track of a list; a tap plays the list from it. */
@Composable
internal fun TrackRow(track: Track, index: Int, showRank: Boolean, onTrackClick: (Track, Int) -> Unit) {
    // The index goes back with the track so the caller knows which position in the list was
    // tapped.
    SongRow(
        track,
        onClick = { onTrackClick(track, index) },
        leadingContent = if (showRank) { { Text("${index + 1}.", modifier = Modifier.width(32.dp)) } } else null,
        trailingContent = { SongOverflowMenu(track) },
    )
}

/**
 * Has no click handler of its own; the caller's modifier is applied before the vertical padding,
 * so any clickable it adds covers the padded area too.
 */
@Composable
internal fun TrackCard(track: Track, rankLabel: String?, modifier: Modifier = Modifier) {
    Row(modifier.padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        // A null rank label drops the rank column entirely, so the artwork starts at the row's
        // edge.
        if (rankLabel != null) {
            Text(rankLabel, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.width(32.dp))
        }
        Artwork(url = track.thumbnailUrl, modifier = Modifier.size(48.dp), videoId = track.videoId)
        Spacer(Modifier.width(12.dp))
        androidx.compose.foundation.layout.Column {
            Text(track.title, style = MaterialTheme.typography.bodyLarge, maxLines = 1)
            Text(track.artist, style = MaterialTheme.typography.bodySmall, maxLines = 1, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

@Composable
internal fun PlaylistRow(playlist: Playlist, onPlaylistClick: (String) -> Unit) {
    // The supporting line shows the raw trackCount followed by "songs".
    ListItem(
        headlineContent = { Text(playlist.name) },
        supportingContent = { Text("${playlist.trackCount} songs") },
        modifier = Modifier.clickable(onClick = PlaylistClickAction(onPlaylistClick, playlist)),
    )
}
