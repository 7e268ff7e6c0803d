/*
 * Turns the library view model's history entries into listening statistics and shows them in one
 * scrolling column. It collects the entries as state, then derives the top ten tracks by play
 * count, the top ten artists by summed plays, and the total play count, recomputing each only when
 * the entries list changes.
 */
package com.cymevio.verieon.ui.stats

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cymevio.verieon.domain.player.PlayerManager
import com.cymevio.verieon.ui.library.LibraryViewModel

@Composable
fun StatsScreen(
    playerManager: PlayerManager,
    onBack: () -> Unit = {},
    libraryViewModel: LibraryViewModel = hiltViewModel(),
    modifier: Modifier = Modifier
) {
    val entries by libraryViewModel.historyEntries.collectAsState()

    // Keyed on entries, so sorting reruns only when a new list is emitted.
    val topTracks = remember(entries) {
        entries.sortedByDescending { it.playCount }.take(10)
    }
    val topArtists = remember(entries) {
        entries
            .groupBy { it.track.artist }
            .map { (artist, list) -> artist to list.sumOf { it.playCount } }
            .sortedByDescending { it.second }
            .take(10)
    }
    val totalPlays = remember(entries) { entries.sumOf { it.playCount } }

    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 16.dp)
    ) {
        item {
            StatsHeader(onBack)
        }

        if (entries.isEmpty()) {
            item { EmptyStats() }
            // Ends the column early, leaving just the header and empty placeholder.
            return@LazyColumn
        }

        item {
            StatsSummary(totalPlays = totalPlays, tracksPlayed = entries.size)
        }

        item { TopTracksHeader() }
        // Rows are keyed by videoId, so each must be unique within the list.
        itemsIndexed(topTracks, key = { _, it -> it.track.videoId }) { index, entry ->
            TrackRow(index, entry, playerManager)
        }

        item { TopArtistsHeader() }
        // Artist names are unique after groupBy, so they serve as stable keys.
        items(topArtists, key = { it.first }) { (artist, plays) ->
            ArtistRow(artist, plays)
        }
    }
}
