package com.cymevio.verieon.ui.artist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cymevio.verieon.model.AlbumDetail
import com.cymevio.verieon.model.ArtistDetail
import com.cymevio.verieon.model.Shelf
import com.cymevio.verieon.model.Track
import com.cymevio.verieon.ui.common.Artwork
import com.cymevio.verieon.ui.common.SongOverflowMenu
import com.cymevio.verieon.ui.common.SongRow

@Composable
internal fun ArtistHeader(artist: ArtistDetail) {
    Column(Modifier.fillMaxWidth().padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Artwork(url = artist.thumbnailUrl, modifier = Modifier.size(180.dp), cornerRadiusDp = 90.dp)
        Text(artist.name, style = MaterialTheme.typography.headlineMedium, modifier = Modifier.padding(top = 12.dp))
        artist.monthlyListeners?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
        artist.description?.let { Text(it, style = MaterialTheme.typography.bodySmall, maxLines = 4) }
    }
}

@Composable
internal fun TopSongsHeader(viewModel: ArtistViewModel, artist: ArtistDetail, onTrackClick: () -> Unit) {
    SectionHeaderRow("Top songs", "Play all") {
        viewModel.playAll(artist.topSongs)
        onTrackClick()
    }
}

@Composable
internal fun TopSongItem(track: Track, index: Int, viewModel: ArtistViewModel, artist: ArtistDetail, onTrackClick: () -> Unit) {
    TrackListRow(track) {
        viewModel.playQueue(artist.topSongs, index)
        onTrackClick()
    }
}

/** An artist shelf: songs play from the shelf, other cards open through [onItemClick]. */
@Composable
internal fun ShelfRow(shelf: Shelf, viewModel: ArtistViewModel, onTrackClick: () -> Unit, onItemClick: (com.cymevio.verieon.model.ShelfItem) -> Unit) {
    com.cymevio.verieon.ui.common.ShelfRow(
        shelf = shelf,
        onSongClick = { item ->
            val tracks = shelf.items.mapNotNull { it.toTrack() }
            viewModel.playQueue(tracks, tracks.indexOfFirst { it.videoId == item.videoId })
            onTrackClick()
        },
        onBrowseClick = onItemClick,
    )
}

@Composable
internal fun AlbumHeader(detail: AlbumDetail, onArtistClick: (String) -> Unit, viewModel: AlbumViewModel, onTrackClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Artwork(url = detail.thumbnailUrl, modifier = Modifier.size(220.dp))
        Text(detail.title, style = MaterialTheme.typography.headlineSmall, modifier = Modifier.padding(top = 12.dp))
        Text(
            detail.artist,
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.clickable(enabled = detail.artistBrowseId != null) { detail.artistBrowseId?.let(onArtistClick) },
        )
        detail.info?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        Row {
            TextButton(onClick = {
                viewModel.playAll(detail.tracks)
                onTrackClick()
            }, enabled = detail.tracks.isNotEmpty()) { Text("Play all") }
            TextButton(onClick = { viewModel.downloadAll(detail.tracks) }, enabled = detail.tracks.isNotEmpty()) { Text("Download all") }
        }
    }
}

@Composable
internal fun TracksHeader() = SectionHeaderRow("Songs")

@Composable
internal fun TrackItem(index: Int, track: Track, viewModel: AlbumViewModel, detail: AlbumDetail, onTrackClick: () -> Unit) {
    TrackListRow(track, "${index + 1}") {
        viewModel.playQueue(detail.tracks, index)
        onTrackClick()
    }
}

@Composable
internal fun EmptyTracks() {
    Text("This album has no songs to play.", Modifier.padding(20.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/** An album page shelf: songs play from the shelf, other cards open as albums. */
@Composable
internal fun ShelfItem(shelf: Shelf, viewModel: AlbumViewModel, onTrackClick: () -> Unit, onAlbumClick: (String) -> Unit) {
    com.cymevio.verieon.ui.common.ShelfRow(
        shelf = shelf,
        onSongClick = { item ->
            val tracks = shelf.items.mapNotNull { it.toTrack() }
            viewModel.playQueue(tracks, tracks.indexOfFirst { it.videoId == item.videoId })
            onTrackClick()
        },
        onBrowseClick = { item -> item.browseId?.let(onAlbumClick) },
    )
}

@Composable
internal fun AlbumFooter() = Spacer(Modifier.height(24.dp))

@Composable
private fun SectionHeaderRow(title: String, action: String? = null, onAction: () -> Unit = {}) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, style = MaterialTheme.typography.titleLarge, modifier = Modifier.weight(1f))
        if (action != null) TextButton(onClick = onAction) { Text(action) }
    }
}

@Composable
private fun TrackListRow(track: Track, leading: String? = null, onClick: () -> Unit) {
    SongRow(
        track,
        onClick = onClick,
        leadingContent = if (leading != null) { { Text(leading, modifier = Modifier.padding(end = 12.dp)) } } else null,
        trailingContent = { SongOverflowMenu(track) },
    )
}
