/*
 * Shows the user's library in Songs, Albums, Artists and Playlists tabs built from the library
 * view model's flows. Liked and history entries are merged into one song list. The Songs tab
 * filters and sorts that list, while albums and artists are grouped from the whole merged list
 * whatever the filter is. The tab, view mode, selection, dialogs and the song, album and playlist
 * sorts are remembered locally, while the song filter, grid size and playlist direction are read
 * from and written to the view model. Selection is keyed by video id on Songs and by playlist id
 * text on Playlists, and every tab switch clears it, so ids of one kind never reach the other
 * tab's actions.
 */
package com.cymevio.verieon.ui.library

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.QueueMusic
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.ViewList
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cymevio.verieon.domain.library.LibraryAlbumSort
import com.cymevio.verieon.domain.library.LibraryArtistSort
import com.cymevio.verieon.domain.library.LibrarySong
import com.cymevio.verieon.domain.library.LibrarySongSort
import com.cymevio.verieon.domain.library.MultiSelect
import com.cymevio.verieon.domain.library.PlaylistSort
import com.cymevio.verieon.domain.library.buildAutoPlaylists
import com.cymevio.verieon.domain.library.groupLibraryAlbums
import com.cymevio.verieon.domain.library.groupLibraryArtists
import com.cymevio.verieon.domain.library.mergeLibrarySongs
import com.cymevio.verieon.domain.library.sortLibraryAlbums
import com.cymevio.verieon.domain.library.sortLibraryArtists
import com.cymevio.verieon.domain.library.sortLibrarySongs
import com.cymevio.verieon.domain.library.sortPlaylists
import com.cymevio.verieon.domain.player.PlayerManager
import com.cymevio.verieon.model.Track
import com.cymevio.verieon.ui.common.Artwork
import com.cymevio.verieon.ui.common.SongOverflowMenu

/**
 * The opt-in covers combinedClickable, which gives rows both a tap and a long-press action.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LibraryScreen(
    playerManager: PlayerManager,
    onOpenPlaylist: (String) -> Unit,
    onOpenDownloads: () -> Unit,
    onOpenSearch: () -> Unit,
    onOpenHistory: () -> Unit,
    viewModel: LibraryViewModel = hiltViewModel(),
) {
    // These use plain remember, so tab, view mode, selection and sort choices reset when the
    // screen leaves composition; only the values held in the view model outlast that.
    var tab by remember { mutableStateOf(LibraryTab.SONGS) }
    var viewMode by remember { mutableStateOf(LibraryViewMode.LIST) }
    var selection by remember { mutableStateOf(MultiSelect()) }
    var showAddToPlaylist by remember { mutableStateOf(false) }
    // null means the create dialog is closed; an empty string opens it with a blank field.
    var newPlaylistName by remember { mutableStateOf<String?>(null) }
    // Song and album sorts are kept as State objects, not delegated vars, because the State itself
    // is passed to the sort chip items below.
    val songSort = remember { mutableStateOf(LibrarySongSort.RECENTLY_ADDED) }
    val albumSort = remember { mutableStateOf(LibraryAlbumSort.TITLE_A_Z) }
    var playlistSort by remember { mutableStateOf(PlaylistSort.RECENTLY_UPDATED) }
    val songFilter = viewModel.songFilter.collectAsState()
    val liked by viewModel.likedEntries.collectAsState()
    val history by viewModel.historyEntries.collectAsState()
    val downloaded by viewModel.downloadedTracks.collectAsState()
    val playlists by viewModel.playlists.collectAsState()
    val gridSize by viewModel.gridSize.collectAsState()
    val playlistsDescending by viewModel.playlistsSortDescending.collectAsState()

    val merged = mergeLibrarySongs(liked, history)
    // Lookup by video id for the downloaded filter. If merged held two songs with the same id,
    // associateBy would keep the last one.
    val byId = merged.associateBy { it.track.videoId }
    val filtered = when (songFilter.value) {
        LibrarySongFilter.ALL -> merged
        LibrarySongFilter.LIKED -> merged.filter { it.likedAt != null }
        LibrarySongFilter.PLAYED -> merged.filter { it.playedAt != null }
        // Built from the download list, not from merged. A download already in the library reuses
        // its merged entry; any other download gets a bare LibrarySong with null and zero in the
        // other fields. So a download that was never liked or played still shows here.
        LibrarySongFilter.DOWNLOADED -> downloaded.map { byId[it.videoId] ?: LibrarySong(it, null, null, 0) }
    }
    // songTracks keeps the same order as songs, so play(songTracks, index) starts the queue at the
    // row that was tapped.
    val songs = sortLibrarySongs(filtered, songSort.value)
    val songTracks = songs.map { it.track }
    // Albums and artists are grouped from merged, so the song filter never affects them.
    val albums = sortLibraryAlbums(groupLibraryAlbums(merged), albumSort.value)
    // Artists are always sorted A–Z; this screen has no control that changes their sort.
    val artists = sortLibraryArtists(groupLibraryArtists(merged), LibraryArtistSort.TITLE_A_Z)
    // sortPlaylists' own order counts as descending. When playlistsDescending is false the list is
    // reversed, so switching the direction flips the shown order.
    val sortedPlaylists = sortPlaylists(playlists, playlistSort).let { if (playlistsDescending) it else it.reversed() }
    val play = { tracks: List<Track>, index: Int -> playerManager.playQueue(tracks, index) }
    // Each auto playlist built from history and downloads becomes a chip that plays its tracks
    // from the first, with the track count as its subtitle.
    val pills = buildAutoPlaylists(history, downloaded).map { auto ->
        MixPill(auto.title, "${auto.tracks.size} songs", Icons.Filled.QueueMusic) { play(auto.tracks, 0) }
    }
    // Taken from the songs currently shown, so a selected id that the filter now hides is skipped
    // by Like, Add, Download and Remove.
    val selectedTracks = songTracks.filter { selection.isSelected(it.videoId) }

    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            Text("Library", style = MaterialTheme.typography.headlineSmall, modifier = Modifier.weight(1f))
            IconButton(onClick = onOpenSearch) { Icon(Icons.Filled.Search, "Search") }
            IconButton(onClick = onOpenHistory) { Icon(Icons.Filled.History, "History") }
            IconButton(onClick = onOpenDownloads) { Icon(Icons.Filled.Download, "Downloads") }
            // Toggles between list and grid. The icon shows the mode a tap will switch to.
            IconButton(onClick = {
                viewMode = if (viewMode == LibraryViewMode.LIST) LibraryViewMode.GRID else LibraryViewMode.LIST
            }) { Icon(if (viewMode == LibraryViewMode.LIST) Icons.Filled.GridView else Icons.Filled.ViewList, "View mode") }
            // The size button exists only in grid mode; its label names the current size.
            if (viewMode == LibraryViewMode.GRID) {
                TextButton(onClick = {
                    viewModel.setGridSize(if (gridSize == LibraryGridSize.BIG) LibraryGridSize.SMALL else LibraryGridSize.BIG)
                }) { Text(if (gridSize == LibraryGridSize.BIG) "Big" else "Small") }
            }
        }
        // selectedTabIndex is the enum ordinal, which matches the order of the tabs drawn from
        // LibraryTab.entries.
        TabRow(selectedTabIndex = tab.ordinal) {
            LibraryTab.entries.forEach {
                // Switching tabs clears the selection, so song ids and playlist ids never mix.
                Tab(selected = it == tab, onClick = { tab = it; selection = selection.clear() }, text = {
                    Text(it.name.lowercase().replaceFirstChar(Char::uppercase))
                })
            }
        }
        // The action bar appears only while at least one row is selected.
        if (!selection.isEmpty()) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp)) {
                Text("${selection.count} selected", Modifier.weight(1f).padding(8.dp))
                // Song actions work on selectedTracks and clear the selection afterwards; the
                // other tabs offer only Delete.
                if (tab == LibraryTab.SONGS) {
                    TextButton(onClick = { viewModel.likeTracks(selectedTracks); selection = selection.clear() }) { Text("Like") }
                    // Add only opens the dialog. The selection is cleared once a playlist is
                    // picked, so cancelling the dialog keeps it.
                    TextButton(onClick = { showAddToPlaylist = true }) { Text("Add") }
                    TextButton(onClick = { viewModel.downloadTracks(selectedTracks); selection = selection.clear() }) { Text("Download") }
                    TextButton(onClick = {
                        viewModel.removeFromLibrary(selectedTracks.map { it.videoId })
                        selection = selection.clear()
                    }) { Text("Remove") }
                } else {
                    // Outside Songs, selection holds playlist ids as text and toLong turns them
                    // back into numbers. Album and artist rows never add to the selection, so this
                    // only acts on Playlists.
                    TextButton(onClick = {
                        viewModel.deletePlaylists(selection.selected.map { it.toLong() })
                        selection = selection.clear()
                    }) { Text("Delete") }
                }
                TextButton(onClick = { selection = selection.clear() }) { Text("Cancel") }
            }
        }
        when (tab) {
            LibraryTab.SONGS -> LazyColumn {
                item {
                    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp)) {
                        items(pills) { pill ->
                            AssistChip(
                                onClick = pill.onClick,
                                label = { Text("${pill.title} · ${pill.countText}") },
                                leadingIcon = { Icon(pill.icon, null) },
                                modifier = Modifier.padding(end = 8.dp),
                            )
                        }
                    }
                }
                item {
                    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp)) {
                        // All and Liked use SortChip directly; Played and Downloaded go through
                        // their own chip items, which also get the view model and the current
                        // filter.
                        item { SortChip("All", songFilter.value == LibrarySongFilter.ALL) { viewModel.setSongFilter(LibrarySongFilter.ALL) } }
                        item { SortChip("Liked", songFilter.value == LibrarySongFilter.LIKED) { viewModel.setSongFilter(LibrarySongFilter.LIKED) } }
                        item { with(PlayedFilterChipItem(viewModel, songFilter)) { Content() } }
                        item { with(DownloadedFilterChipItem(viewModel, songFilter)) { Content() } }
                    }
                }
                item {
                    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp)) {
                        item { with(RecentlyAddedSongSortChipItem(songSort)) { Content() } }
                        item { with(TitleAzSongSortChipItem(songSort)) { Content() } }
                        item { with(MostPlayedSongSortChipItem(songSort)) { Content() } }
                    }
                }
                // The empty-state button leads to search; it appears whenever the filtered list is
                // empty, including when only the filter hides everything.
                if (songs.isEmpty()) {
                    item {
                        TextButton(onClick = onOpenSearch, modifier = Modifier.padding(16.dp)) {
                            Text("Nothing here yet — search for music to play or like")
                        }
                    }
                }
                // Rows are keyed by video id, so lazy item state follows the song when the order
                // changes. Compose requires these keys to be unique within the list.
                itemsIndexed(songs, key = { _, song -> song.track.videoId }) { index, song ->
                    val id = song.track.videoId
                    LibraryRow(
                        song.track.title, song.track.artist, song.track.thumbnailUrl,
                        Modifier.combinedClickable(
                            onClick = { if (selection.isEmpty()) play(songTracks, index) else selection = selection.toggle(id) },
                            onLongClick = { selection = selection.toggle(id) },
                        ),
                        if (selection.isEmpty()) null else selection.isSelected(id),
                        onSelectedChange = { selection = selection.toggle(id) },
                        track = song.track,
                    )
                }
            }
            LibraryTab.ALBUMS, LibraryTab.ARTISTS -> {
                // Albums and artists are reduced to the same shape, a (title, subtitle, artwork)
                // triple paired with the tracks, so the grid and the list can draw either one.
                val groups = if (tab == LibraryTab.ALBUMS) {
                    albums.map { Triple(it.name, "${it.artist} · ${it.trackCount} songs", it.thumbnailUrl) to it.tracks }
                } else {
                    artists.map { Triple(it.name, "${it.trackCount} songs", it.thumbnailUrl) to it.tracks }
                }
                Column {
                    // Sort chips appear only on Albums; artists keep their fixed A–Z order.
                    if (tab == LibraryTab.ALBUMS) {
                        LazyRow(contentPadding = PaddingValues(horizontal = 16.dp)) {
                            item { with(TitleAzAlbumSortChipItem(albumSort)) { Content() } }
                            item { with(MostSongsAlbumSortChipItem(albumSort)) { Content() } }
                            item { with(RecentlyAddedAlbumSortChipItem(albumSort)) { Content() } }
                        }
                    }
                    if (viewMode == LibraryViewMode.GRID) {
                        // Big means two columns and Small means three.
                        LazyVerticalGrid(GridCells.Fixed(if (gridSize == LibraryGridSize.BIG) 2 else 3)) {
                            items(groups) { (info, tracks) ->
                                Column(Modifier.padding(8.dp).clickable { play(tracks.map { it.track }, 0) }) {
                                    Artwork(url = info.third, modifier = Modifier.fillMaxWidth().aspectRatio(1f))
                                    Text(info.first, maxLines = 1)
                                    Text(info.second, maxLines = 1, style = MaterialTheme.typography.bodySmall)
                                }
                            }
                        }
                    } else {
                        LazyColumn {
                            items(groups) { (info, tracks) ->
                                LibraryRow(info.first, info.second, info.third, Modifier.clickable { play(tracks.map { it.track }, 0) })
                            }
                        }
                    }
                }
            }
            LibraryTab.PLAYLISTS -> LazyColumn(Modifier.padding(horizontal = 16.dp)) {
                item { PlaylistShortcutsItem(onOpenPlaylist, onOpenDownloads, onOpenHistory)(this) }
                item {
                    // The sort header gets the current sort, a setter for local state, and a
                    // direction toggle that flips the view model's flag.
                    PlaylistSortHeaderItem(playlistSort, { playlistSort = it }, {
                        viewModel.setPlaylistsSortDescending(!playlistsDescending)
                    }, playlistsDescending)(this)
                }
                // Setting an empty name opens the create dialog with a blank field.
                item { TextButton(onClick = { newPlaylistName = "" }) { Text("Create playlist") } }
                items(sortedPlaylists, key = { it.id }) { playlist ->
                    val id = playlist.id.toString()
                    // Checked for each row, so every row agrees on whether selection mode is
                    // active.
                    val selecting = !selection.isEmpty()
                    LibraryRow(
                        playlist.name, "${playlist.trackCount} songs", null,
                        Modifier.combinedClickable(
                            onClick = PlaylistRowClickHandler(selecting, { selection = selection.toggle(it) }, id, onOpenPlaylist, playlist),
                            onLongClick = { selection = selection.toggle(id) },
                        ),
                        if (selecting) selection.isSelected(id) else null,
                        PlaylistSelectionToggleHandler({ selection = selection.toggle(it) }, id),
                    )
                }
            }
        }
    }

    // The only button is Cancel in the confirm slot; picking a playlist in the list is what adds
    // the tracks.
    if (showAddToPlaylist) {
        AlertDialog(
            onDismissRequest = { showAddToPlaylist = false },
            confirmButton = { TextButton(onClick = { showAddToPlaylist = false }) { Text("Cancel") } },
            title = { Text("Add to playlist") },
            text = {
                LazyColumn {
                    // A tap adds selectedTracks from this recomposition to the chosen playlist,
                    // then clears the selection and closes the dialog.
                    items(playlists) { playlist ->
                        ListItem(headlineContent = { Text(playlist.name) }, modifier = Modifier.clickable(onClick = {
                            viewModel.addTracksToPlaylist(playlist.id, selectedTracks)
                            selection = selection.clear()
                            showAddToPlaylist = false
                        }))
                    }
                }
            },
        )
    }
    // The dialog shows while newPlaylistName is non-null. Typing writes back into that state,
    // which drives the text field.
    newPlaylistName?.let { name ->
        AlertDialog(
            onDismissRequest = { newPlaylistName = null },
            confirmButton = {
                TextButton(enabled = name.isNotBlank(), onClick = {
                    viewModel.createPlaylist(name.trim())
                    newPlaylistName = null
                }) { Text("Create") }
            },
            dismissButton = { TextButton(onClick = { newPlaylistName = null }) { Text("Cancel") } },
            title = { Text("New playlist") },
            text = { OutlinedTextField(value = name, onValueChange = { newPlaylistName = it }, singleLine = true) },
        )
    }
}

@Composable
private fun LibraryRow(
    title: String,
    subtitle: String,
    thumbnailUrl: String?,
    modifier: Modifier,
    selected: Boolean? = null,
    onSelectedChange: (Boolean) -> Unit = {},
    track: Track? = null,
) {
    // Checkbox when selected is non-null, otherwise the overflow menu when a track is given,
    // otherwise nothing; album, artist and playlist rows outside selection have no trailing
    // content.
    val trailing: (@Composable () -> Unit)? = when {
        selected != null -> { { Checkbox(checked = selected, onCheckedChange = onSelectedChange) } }
        track != null -> { { SongOverflowMenu(track) } }
        else -> null
    }
    ListItem(
        headlineContent = { Text(title, maxLines = 1) },
        supportingContent = { Text(subtitle, maxLines = 1) },
        leadingContent = { Artwork(url = thumbnailUrl, modifier = Modifier.size(48.dp)) },
        trailingContent = trailing,
        modifier = modifier,
    )
}

@Composable
internal fun SortChip(label: String, selected: Boolean, onClick: () -> Unit) {
    // Shared filter chip; the end padding spaces the chips inside the rows.
    FilterChip(selected = selected, onClick = onClick, label = { Text(label) }, modifier = Modifier.padding(end = 8.dp))
}

/**
 * Each playlist sort chip shows as selected when the current sort equals its own value, and a tap
 * reports that value.
 */
@Composable
internal fun RecentlyUpdatedSortChip(playlistSort: PlaylistSort, onPlaylistSortChange: (PlaylistSort) -> Unit) =
    SortChip("Recently updated", playlistSort == PlaylistSort.RECENTLY_UPDATED) {
        onPlaylistSortChange(PlaylistSort.RECENTLY_UPDATED)
    }

@Composable
internal fun NameAzSortChip(playlistSort: PlaylistSort, onPlaylistSortChange: (PlaylistSort) -> Unit) =
    SortChip("A–Z", playlistSort == PlaylistSort.NAME_A_Z) { onPlaylistSortChange(PlaylistSort.NAME_A_Z) }

@Composable
internal fun MostSongsSortChip(playlistSort: PlaylistSort, onPlaylistSortChange: (PlaylistSort) -> Unit) =
    SortChip("Most songs", playlistSort == PlaylistSort.MOST_SONGS) { onPlaylistSortChange(PlaylistSort.MOST_SONGS) }

@Composable
internal fun PlaylistTabRow(title: String, subtitle: String, onClick: () -> Unit) {
    // The whole row is clickable, not just its text.
    ListItem(
        headlineContent = { Text(title) },
        supportingContent = { Text(subtitle) },
        modifier = Modifier.clickable(onClick = onClick),
    )
}

@Composable
internal fun PlaylistsDirectionIcon(playlistsDescending: Boolean) {
    // Down arrow for descending, up arrow for ascending, with a content description that names the
    // direction for accessibility.
    Icon(
        if (playlistsDescending) Icons.Filled.ArrowDownward else Icons.Filled.ArrowUpward,
        contentDescription = if (playlistsDescending) "Descending" else "Ascending",
    )
}
