/*
 * Routes a raw playlist id to one of four renderings and draws each with Compose over a shared
 * SkinWashBackground. PlaylistDetailScreen checks the fixed ids first, then asks the view model
 * whether the id is a user playlist, then tries the VL/PL prefix test, and otherwise shows an
 * unknown-playlist message. Every branch reads its data from flows exposed by the one
 * PlaylistViewModel and sends plays, downloads and edits back through it. Liked, History and
 * YouTube Music playlists share TrackListScreen, while user playlists get their own screen with
 * rename, delete and per-track remove, with dialog flags kept in remembered state.
 */
package com.cymevio.verieon.ui.playlist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.outlined.DeleteOutline
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.cymevio.verieon.model.Playlist
import com.cymevio.verieon.model.PlaylistDetail
import com.cymevio.verieon.model.Track
import com.cymevio.verieon.ui.common.EmptyState
import com.cymevio.verieon.ui.common.SkinWashBackground
import kotlinx.coroutines.flow.StateFlow

/**
 * One screen that renders any playlist, resolved from its raw id:
 *   - "liked" / "history" → the local smart playlists;
 *   - "playlists" → the user-playlist management list (create / open);
 *   - a user playlist id → a user playlist (rename / delete / remove tracks);
 *   - "VL…" / "PL…"     → a YouTube Music-hosted playlist, rendered as a playable,
 *                          downloadable track list.
 */
@Composable
fun PlaylistDetailScreen(
    playlistId: String,
    onPlaylistClick: (String) -> Unit = {},
    onTrackClick: (Track) -> Unit = {},
    onPlaylistDeleted: () -> Unit = {},
    viewModel: PlaylistViewModel = hiltViewModel(),
    modifier: Modifier = Modifier,
) {
    // The background is drawn first inside the Box so every branch below is layered on top of it.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        SkinWashBackground()
        // The fixed ids are matched before userPlaylistId is consulted, so "liked", "history" and
        // "playlists" always win even if the view model could also resolve one of them as a user
        // playlist id.
        when (playlistId) {
            "liked" -> TrackListScreen(
                title = "Liked Songs",
                tracks = viewModel.likedSongs,
                emptyTitle = "No liked songs yet",
                emptyMessage = "Tap the heart on the player or the Like option on any song to save it here.",
                onTrackClick = { track, index ->
                    viewModel.playQueue(viewModel.likedSongs.value, index)
                    onTrackClick(track)
                },
            )

            "history" -> TrackListScreen(
                title = "History",
                tracks = viewModel.history,
                emptyTitle = "No listening history yet",
                emptyMessage = "Songs you play will show up here, newest first.",
                onTrackClick = { track, index ->
                    viewModel.playQueue(viewModel.history.value, index)
                    onTrackClick(track)
                },
            )

            // "Your playlists" management list (create lives here).
            "playlists" -> PlaylistsScreen(
                viewModel = viewModel,
                onPlaylistClick = onPlaylistClick,
            )

            else -> {
                // A non-null result is the Long key of a user playlist; a null result means the id
                // is not one, and the prefix checks below decide the rest.
                val userId = viewModel.userPlaylistId(playlistId)
                if (userId != null) {
                    UserPlaylistScreen(
                        playlistId = userId,
                        viewModel = viewModel,
                        onTrackClick = onTrackClick,
                        onPlaylistDeleted = onPlaylistDeleted,
                    )
                } else if (playlistId.startsWith("VL") || playlistId.startsWith("PL")) {
                    YtPlaylistScreen(
                        browseId = playlistId,
                        viewModel = viewModel,
                        onTrackClick = onTrackClick,
                    )
                } else {
                    // Reached for any id that is neither a fixed id, a user playlist nor
                    // VL/PL-prefixed, such as an empty string.
                    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp, vertical = 16.dp)) {
                        Text(text = "Playlist", style = MaterialTheme.typography.titleLarge)
                        Spacer(modifier = Modifier.height(8.dp))
                        EmptyState(
                            title = "Unknown playlist",
                            description = "This playlist could not be opened. Try opening it again from Home or Search.",
                        )
                    }
                }
            }
        }
    }
}

/**
 * Loads a YouTube Music playlist by browse id and shows a spinner, an error with retry, or the
 * loaded track list. The title, art and info come from ytPlaylist, while the rows come from the
 * separate ytPlaylistTracks flow.
 */
@Composable
private fun YtPlaylistScreen(
    browseId: String,
    viewModel: PlaylistViewModel,
    onTrackClick: (Track) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The three flows are owned by the view model, so this screen only observes them and never
    // sets loading or error itself.
    val detail by viewModel.ytPlaylist.collectAsState()
    val isLoading by viewModel.ytPlaylistLoading.collectAsState()
    val isError by viewModel.ytPlaylistError.collectAsState()

    // Keyed on browseId, so the load runs once when the screen enters composition and again only
    // if a different browse id is passed; recompositions alone do not reload.
    LaunchedEffect(browseId) { viewModel.loadYtPlaylist(browseId) }

    when {
        // The spinner shows only while nothing has loaded yet; a reload while a detail is present
        // keeps the old content on screen instead.
        isLoading && detail == null -> Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        // The error branch is checked before the detail branch, so a failed reload replaces any
        // earlier detail with this message. If no case matches (not loading, no error, no detail)
        // nothing is drawn.
        isError -> Column(modifier = modifier.fillMaxSize().padding(horizontal = 20.dp, vertical = 16.dp)) {
            Text(text = "Playlist", style = MaterialTheme.typography.titleLarge)
            Spacer(modifier = Modifier.height(8.dp))
            EmptyState(
                title = "Could not load this playlist",
                description = "YouTube Music did not return this playlist. Check your connection and try again.",
            )
            Spacer(modifier = Modifier.height(12.dp))
            // Retry calls the loader directly rather than re-keying the LaunchedEffect, because
            // browseId has not changed.
            Button(onClick = { viewModel.loadYtPlaylist(browseId) }) {
                Text("Retry")
            }
        }
        detail != null -> {
            // A delegated `by` property cannot be smart-cast, so the value is pinned once here and
            // d is used for the header fields.
            val d = detail!!
            // showRank and the two bulk actions are passed only here, so Liked and History never
            // get a rank column or Play all / Download all buttons.
            TrackListScreen(
                title = d.title,
                tracks = viewModel.ytPlaylistTracks,
                emptyTitle = "No songs in this playlist",
                emptyMessage = "YouTube Music returned this playlist with no tracks.",
                onTrackClick = { track, index ->
                    viewModel.playQueue(viewModel.ytPlaylistTracks.value, index)
                    onTrackClick(track)
                },
                modifier = modifier,
                showRank = true,
                headerArtUrl = d.thumbnailUrl,
                info = d.info,
                onPlayAll = { viewModel.playAll(viewModel.ytPlaylistTracks.value) },
                onDownloadAll = { viewModel.downloadAll(viewModel.ytPlaylistTracks.value) },
            )
        }
    }
}

/** A list of tracks with a header — used by Liked, History and YouTube Music playlists. */
@Composable
private fun TrackListScreen(
    title: String,
    tracks: StateFlow<List<Track>>,
    emptyTitle: String,
    emptyMessage: String,
    onTrackClick: (Track, Int) -> Unit,
    modifier: Modifier = Modifier,
    showRank: Boolean = false,
    headerArtUrl: String? = null,
    info: String? = null,
    onPlayAll: (() -> Unit)? = null,
    onDownloadAll: (() -> Unit)? = null,
) {
    // Collected once here so the header count, the emptiness checks and the rows all read the same
    // snapshot in a given composition.
    val trackList by tracks.collectAsState()
    // An explicit header URL wins; otherwise the first track's thumbnail is used, and with no URL
    // and no tracks the model is null and only the rounded background box is shown.
    val headerArt = headerArtUrl ?: trackList.firstOrNull()?.thumbnailUrl
    LazyColumn(modifier = modifier.fillMaxSize().padding(horizontal = 20.dp, vertical = 16.dp)) {
        // The header is the first lazy item, so it scrolls away with the list instead of staying
        // pinned.
        item {
            Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                AsyncImage(
                    model = headerArt,
                    contentDescription = null,
                    modifier = Modifier.size(140.dp).clip(RoundedCornerShape(16.dp)).background(MaterialTheme.colorScheme.surfaceContainer),
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(text = title, style = MaterialTheme.typography.titleLarge)
                // isNullOrBlank hides the info line for null, "" and whitespace-only text alike.
                if (!info.isNullOrBlank()) {
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(info, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                Spacer(modifier = Modifier.height(8.dp))
                // Empty lists always read "No songs yet"; otherwise showRank chooses the wording,
                // e.g. 12 tracks with showRank true gives "12 YouTube Music songs", and with false
                // gives "12 songs · tap any to play".
                Text(
                    text = if (trackList.isEmpty()) "No songs yet" else if (showRank) "${trackList.size} YouTube Music songs" else "${trackList.size} songs · tap any to play",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // Play all / Download all, shown only when an action is given and the list isn't empty.
                if ((onPlayAll != null || onDownloadAll != null) && trackList.isNotEmpty()) {
                    // Each button appears on its own when its callback is non-null, so a caller
                    // may pass only one of the two.
                    Spacer(modifier = Modifier.height(12.dp))
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        if (onPlayAll != null) {
                            Button(onClick = onPlayAll) {
                                Icon(imageVector = Icons.Filled.PlayArrow, contentDescription = null, modifier = Modifier.size(18.dp))
                                Spacer(modifier = Modifier.width(6.dp))
                                Text("Play all")
                            }
                        }
                        if (onDownloadAll != null) {
                            OutlinedButton(onClick = onDownloadAll) {
                                Icon(imageVector = Icons.Filled.Download, contentDescription = null, modifier = Modifier.size(18.dp))
                                Spacer(modifier = Modifier.width(6.dp))
                                Text("Download all")
                            }
                        }
                    }
                }
            }
        }

        // The empty state is added as a second item under the header, so the header and its count
        // still show for an empty list.
        if (trackList.isEmpty()) {
            item {
                EmptyState(title = emptyTitle, description = emptyMessage)
            }
        } else {
            // Rows are keyed by videoId, which must be unique within the list because LazyColumn
            // rejects duplicate keys; the index is passed on so a tap can start the queue at that
            // position.
            itemsIndexed(trackList, key = { _, track -> track.videoId }) { index, track ->
                TrackRow(track = track, index = index, showRank = showRank, onTrackClick = onTrackClick)
            }
        }
    }
}

/** The management list of every user-created playlist. */
@Composable
private fun PlaylistsScreen(
    viewModel: PlaylistViewModel,
    onPlaylistClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val playlists by viewModel.playlists.collectAsState()
    // Both dialog values are remembered without a key, so they survive recomposition but not
    // leaving this screen.
    val showCreateDialog = remember { mutableStateOf(false) }
    // Create clears this text, but Cancel and outside-dismiss leave it, so reopening the dialog
    // after a cancel shows the name typed before.
    val newName = remember { mutableStateOf("") }

    LazyColumn(modifier = modifier.fillMaxSize().padding(horizontal = 20.dp, vertical = 16.dp)) {
        // The create row is always the first item, even when no playlists exist yet.
        item {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { showCreateDialog.value = true }
                    .padding(vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(imageVector = Icons.Filled.Add, contentDescription = null, modifier = Modifier.size(22.dp))
                Spacer(modifier = Modifier.width(12.dp))
                Text(text = "Create playlist", style = MaterialTheme.typography.titleMedium)
            }
        }

        // With no playlists, the empty state sits under the create row rather than replacing it.
        if (playlists.isEmpty()) {
            item {
                EmptyState(
                    title = "No playlists yet",
                    description = "Create one to start collecting the songs you love.",
                )
            }
        } else {
            // Keyed by playlist id, which must be unique across the list for the same LazyColumn
            // reason as the track rows.
            items(playlists, key = { it.id }) { playlist ->
                PlaylistRow(playlist = playlist, onPlaylistClick = onPlaylistClick)
            }
        }
    }

    // The dialog is composed outside the LazyColumn, so it overlays the list and is driven only by
    // showCreateDialog.
    if (showCreateDialog.value) {
        // Create stays disabled until the name has a non-blank character; the view model then
        // receives the trimmed name, e.g. "  Road trip " becomes "Road trip".
        AlertDialog(
            onDismissRequest = { showCreateDialog.value = false },
            confirmButton = {
                TextButton(
                    enabled = newName.value.isNotBlank(),
                    onClick = {
                        viewModel.createPlaylist(newName.value.trim())
                        newName.value = ""
                        showCreateDialog.value = false
                    },
                ) {
                    Text("Create")
                }
            },
            dismissButton = {
                TextButton(onClick = { showCreateDialog.value = false }) {
                    Text("Cancel")
                }
            },
            title = {
                Text("New playlist")
            },
            text = {
                OutlinedTextField(
                    value = newName.value,
                    onValueChange = { newName.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Playlist name") },
                    singleLine = true,
                )
            },
        )
    }
}

/**
 * Shows one user playlist by its Long key with play, download, rename and delete actions, and
 * per-track download and remove. It observes the playlist row and its tracks separately and turns
 * the row vanishing into the onPlaylistDeleted callback.
 */
@Composable
private fun UserPlaylistScreen(
    playlistId: Long,
    viewModel: PlaylistViewModel,
    onTrackClick: (Track) -> Unit,
    onPlaylistDeleted: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // remember(playlistId) builds the flow once per id instead of on each recomposition; the
    // initial null stands in until the first emission arrives.
    val playlist by remember(playlistId) { viewModel.playlist(playlistId) }.collectAsState(initial = null)
    // Starts as an empty list, so the empty state and disabled buttons show briefly before the
    // first emission.
    val tracks by remember(playlistId) { viewModel.playlistTracks(playlistId) }.collectAsState(initial = emptyList())

    // After the playlist has existed once, a null row means a real deletion → notify onPlaylistDeleted.
    var playlistLoaded by remember { mutableStateOf(false) }
    // Example trace: the initial null does nothing, the first real row sets playlistLoaded to
    // true, and a later null calls onPlaylistDeleted. A playlist that never loads therefore never
    // triggers the callback.
    LaunchedEffect(playlist) {
        if (playlist != null) {
            playlistLoaded = true
        } else if (playlistLoaded) {
            onPlaylistDeleted()
        }
    }

    // The rename and delete flags and the rename text are remembered without a key, like the
    // create dialog state.
    val showRenameDialog = remember { mutableStateOf(false) }
    val showDeleteDialog = remember { mutableStateOf(false) }
    val renameText = remember { mutableStateOf("") }

    LazyColumn(modifier = modifier.fillMaxSize().padding(horizontal = 20.dp, vertical = 16.dp)) {
        item {
            Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                // The header art is the first track's thumbnail, so it changes when the first
                // track is removed and is empty for an empty playlist.
                AsyncImage(
                    model = tracks.firstOrNull()?.thumbnailUrl,
                    contentDescription = null,
                    modifier = Modifier.size(140.dp).clip(RoundedCornerShape(16.dp)).background(MaterialTheme.colorScheme.surfaceContainer),
                )
                Spacer(modifier = Modifier.height(12.dp))
                // Falls back to "Playlist" while the row is still null, before the first emission.
                Text(text = playlist?.name ?: "Playlist", style = MaterialTheme.typography.titleLarge)
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = if (tracks.isEmpty()) "No songs yet" else "${tracks.size} songs · tap any to play",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Spacer(modifier = Modifier.height(12.dp))
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Unlike TrackListScreen, these buttons always show but are disabled for an
                    // empty playlist; Play all starts the queue at index 0 of the collected
                    // tracks.
                    Button(
                        enabled = tracks.isNotEmpty(),
                        onClick = {
                            viewModel.playQueue(tracks, 0)
                        },
                    ) {
                        Icon(imageVector = Icons.Filled.PlayArrow, contentDescription = null, modifier = Modifier.size(18.dp))
                        Spacer(modifier = Modifier.width(6.dp))
                        Text("Play all")
                    }
                    // Download passes the whole collected list, the same call a single row uses
                    // with a one-element list.
                    OutlinedButton(
                        enabled = tracks.isNotEmpty(),
                        onClick = { viewModel.downloadAll(tracks) },
                    ) {
                        Icon(imageVector = Icons.Filled.Download, contentDescription = null, modifier = Modifier.size(18.dp))
                        Spacer(modifier = Modifier.width(6.dp))
                        Text("Download")
                    }
                    // The text is pre-filled with the current name, or empty while the row is
                    // null, before the dialog opens, so it starts from the live name on every
                    // open.
                    IconButton(onClick = { renameText.value = playlist?.name.orEmpty(); showRenameDialog.value = true }) {
                        Icon(imageVector = Icons.Outlined.Edit, contentDescription = "Rename")
                    }
                    IconButton(onClick = { showDeleteDialog.value = true }) {
                        Icon(imageVector = Icons.Outlined.DeleteOutline, contentDescription = "Delete")
                    }
                }
            }
        }

        // An empty playlist shows guidance under the header, which keeps its action row.
        if (tracks.isEmpty()) {
            item {
                EmptyState(
                    title = "No tracks yet",
                    description = "Search for a song, open the player menu, and choose Add to playlist.",
                )
            }
        } else {
            // Keyed by videoId like the shared list, so a track must appear at most once in a
            // playlist for these keys to stay unique.
            itemsIndexed(tracks, key = { _, track -> track.videoId }) { index, track ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // Queues the whole playlist from the tapped position before telling
                            // the caller, so the caller sees the track after playback has been
                            // requested.
                            viewModel.playQueue(tracks, index)
                            onTrackClick(track)
                        },
                ) {
                    // rankLabel is index + 1 with a trailing dot, e.g. index 2 gives "3.";
                    // weight(1f) gives the card the width left after the two icon buttons.
                    TrackCard(
                        track = track,
                        rankLabel = "${index + 1}.",
                        modifier = Modifier.weight(1f),
                    )
                    IconButton(onClick = { viewModel.downloadAll(listOf(track)) }) {
                        Icon(imageVector = Icons.Filled.Download, contentDescription = "Download")
                    }
                    // Removal is by playlist key and videoId; the list updates only when the
                    // tracks flow emits again.
                    IconButton(onClick = { viewModel.removeFromPlaylist(playlistId, track.videoId) }) {
                        Icon(imageVector = Icons.Filled.Delete, contentDescription = "Remove")
                    }
                }
            }
        }
    }

    // Rename stays disabled for blank text and sends the trimmed name; Cancel keeps renameText,
    // but the edit button resets it on the next open.
    if (showRenameDialog.value) {
        AlertDialog(
            onDismissRequest = { showRenameDialog.value = false },
            confirmButton = {
                TextButton(
                    enabled = renameText.value.isNotBlank(),
                    onClick = {
                        viewModel.renamePlaylist(playlistId, renameText.value.trim())
                        showRenameDialog.value = false
                    },
                ) {
                    Text("Rename")
                }
            },
            dismissButton = {
                TextButton(onClick = { showRenameDialog.value = false }) {
                    Text("Cancel")
                }
            },
            title = {
                Text("Rename playlist")
            },
            text = {
                OutlinedTextField(
                    value = renameText.value,
                    onValueChange = { renameText.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Playlist name") },
                    singleLine = true,
                )
            },
        )
    }

    // Confirming only asks the view model to delete and closes the dialog; leaving the screen is
    // left to the effect above, which calls onPlaylistDeleted once the observed playlist turns
    // null.
    if (showDeleteDialog.value) {
        AlertDialog(
            onDismissRequest = { showDeleteDialog.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.deletePlaylist(playlistId)
                        showDeleteDialog.value = false
                    },
                ) {
                    Text("Delete")
                }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteDialog.value = false }) {
                    Text("Cancel")
                }
            },
            title = {
                Text("Delete playlist?")
            },
            text = {
                val name = playlist?.name ?: "This playlist"
                Text("“$name” will be deleted. Liked songs and history are not affected.")
            },
        )
    }
}
