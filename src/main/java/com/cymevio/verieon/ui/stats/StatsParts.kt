/*
 * Supplies the parts of the stats screen: a header with a back arrow, an empty-state line, a
 * one-line summary, the top-tracks and top-artists titles, and ranked rows. Counts are worded
 * through plural, and a track row starts its track through PlayerManager when tapped.
 */
package com.cymevio.verieon.ui.stats

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cymevio.verieon.domain.player.PlayerManager
import com.cymevio.verieon.model.HistoryEntry
import com.cymevio.verieon.ui.common.SongRow
import com.cymevio.verieon.ui.common.plural

@Composable
internal fun StatsHeader(onBack: () -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The Back description serves as the button's accessible label.
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
        Text("Stats", style = MaterialTheme.typography.headlineSmall)
    }
}

@Composable
internal fun EmptyStats() {
    Text("Play some songs to see your stats.", Modifier.padding(vertical = 24.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
}

@Composable
internal fun StatsSummary(totalPlays: Int, tracksPlayed: Int) {
    Text("${plural(totalPlays, "play")} of ${plural(tracksPlayed, "track")}", Modifier.padding(vertical = 16.dp), style = MaterialTheme.typography.titleMedium)
}

@Composable
internal fun TopTracksHeader() = SectionTitle("Top tracks")

@Composable
internal fun TopArtistsHeader() = SectionTitle("Top artists")

/**
 * Both section headers use this, so they share one spacing and style.
 */
@Composable
private fun SectionTitle(title: String) {
    Text(title, Modifier.padding(top = 16.dp, bottom = 8.dp), style = MaterialTheme.typography.titleLarge)
}

/**
 * index is zero-based, so the first row shows 1. Tapping calls playTrack with only that entry's
 * track.
 */
@Composable
internal fun TrackRow(index: Int, entry: HistoryEntry, playerManager: PlayerManager) {
    SongRow(
        entry.track,
        onClick = { playerManager.playTrack(entry.track) },
        leadingContent = { Text("${index + 1}", modifier = Modifier.padding(end = 12.dp)) },
        badge = plural(entry.playCount, "play"),
    )
}

/**
 * The artist name is kept to one line, and its count uses the same plural wording as the track
 * badges.
 */
@Composable
internal fun ArtistRow(artist: String, plays: Int) {
    ListItem(headlineContent = { Text(artist, maxLines = 1) }, supportingContent = { Text(plural(plays, "play")) })
}
