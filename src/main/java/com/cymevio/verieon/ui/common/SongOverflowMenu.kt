/*
 * Shows a "⋮" button and two follow-up dialogs that send one track to SongMenuViewModel actions.
 * Three remembered flags decide what is on screen: the dropdown, the playlist picker or the
 * new-playlist form. The picker's "New playlist" button closes the picker and opens the form, so
 * only one dialog shows at a time. The like and download flows are keyed on the track's videoId
 * and read per track. Creating a playlist runs in this composable's coroutine scope, and a toast
 * reports a failure.
 */
package com.cymevio.verieon.ui.common

import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.cymevio.verieon.model.DownloadStatus
import com.cymevio.verieon.model.Track
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * "⋮" button with the track's options: play next, add to queue, like, add to a playlist (or a new
 * one), the download step for its current state and, given [playlistId], remove from that playlist.
 */
@Composable
fun SongOverflowMenu(
    track: Track,
    modifier: Modifier = Modifier,
    playlistId: Long? = null,
    viewModel: SongMenuViewModel = hiltViewModel(),
) {
    // Whether the dropdown is open; every menu item sets this back to false before doing its own
    // action.
    var expanded by remember { mutableStateOf(false) }
    // Shows the "Add to playlist" picker dialog; it is set from the menu and cleared by any choice
    // in the dialog.
    var pickPlaylist by remember { mutableStateOf(false) }
    // Shows the "New playlist" form; it is only set from the picker's confirm button.
    var newPlaylist by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // remember keyed on videoId keeps the same flow across recompositions and swaps it only when
    // the row shows a different track. initial = false makes the item read "Like" until the first
    // value arrives.
    val liked by remember(track.videoId) { viewModel.isLiked(track.videoId) }.collectAsState(initial = false)
    // Starts as null, so the item reads "Download" until the view model's flow emits a state for
    // this track.
    val download by remember(track.videoId) { viewModel.downloadState(track.videoId) }.collectAsState(initial = null)
    // A when used as an expression must cover every DownloadStatus plus null, so a new status
    // value will not compile until it gets a label here.
    val downloadLabel = when (download?.status) {
        null -> "Download"
        DownloadStatus.COMPLETED -> "Remove download"
        DownloadStatus.DOWNLOADING, DownloadStatus.QUEUED -> "Pause download"
        DownloadStatus.PAUSED -> "Resume download"
        DownloadStatus.FAILED -> "Retry download"
    }

    Box(modifier) {
        IconButton(onClick = { expanded = true }) {
            Icon(Icons.Filled.MoreVert, contentDescription = "More options for ${track.title}")
        }
        // Dismissing by tapping outside only closes the menu; no action runs.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            DropdownMenuItem(text = { Text("Play next") }, onClick = { expanded = false; viewModel.enqueueNext(track) })
            DropdownMenuItem(text = { Text("Add to queue") }, onClick = { expanded = false; viewModel.enqueue(track) })
            DropdownMenuItem(
                text = { Text(if (liked) "Unlike" else "Like") },
                onClick = { expanded = false; viewModel.toggleLike(track) },
            )
            // Closes the menu and opens the picker in the same click, so the dropdown and dialog
            // never overlap.
            DropdownMenuItem(text = { Text("Add to playlist") }, onClick = { expanded = false; pickPlaylist = true })
            DropdownMenuItem(
                text = { Text(downloadLabel) },
                onClick = { expanded = false; viewModel.downloadAction(track, download) },
            )
            // The remove item exists only when a playlistId is given. Because playlistId is a val
            // parameter, it stays smart-cast to Long inside the click lambda.
            if (playlistId != null) {
                DropdownMenuItem(
                    text = { Text("Remove from playlist") },
                    onClick = { expanded = false; viewModel.removeFromPlaylist(playlistId, track.videoId) },
                )
            }
        }
    }

    if (pickPlaylist) {
        // Collected only while the picker is composed. Calling collectAsState() with no initial
        // value means playlists must be a StateFlow, so a current list is available at once.
        val playlists by viewModel.playlists.collectAsState()
        AlertDialog(
            onDismissRequest = { pickPlaylist = false },
            confirmButton = {
                TextButton(onClick = { pickPlaylist = false; newPlaylist = true }) { Text("New playlist") }
            },
            dismissButton = { TextButton(onClick = { pickPlaylist = false }) { Text("Cancel") } },
            title = { Text("Add to playlist") },
            text = {
                Column {
                    // An empty list shows this hint, and the loop below draws nothing; "New
                    // playlist" stays available.
                    if (playlists.isEmpty()) Text("No playlists yet")
                    playlists.forEach { playlist ->
                        TextButton(
                            onClick = { pickPlaylist = false; viewModel.addToPlaylist(playlist.id, track) },
                            modifier = Modifier.fillMaxWidth(),
                        ) { Text(playlist.name) }
                    }
                }
            },
        )
    }

    if (newPlaylist) {
        // remember inside the if is dropped when the form closes, so each opening starts with an
        // empty name.
        var name by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { newPlaylist = false },
            confirmButton = {
                TextButton(
                    enabled = name.isNotBlank(),
                    onClick = {
                        val trimmed = name.trim()
                        newPlaylist = false
                        scope.launch {
                            // The name is trimmed before newPlaylist is cleared, because clearing
                            // it removes the form and its name state. The enabled check above
                            // guarantees that trimmed is not blank.
                            runCatching { viewModel.createPlaylistAndAdd(trimmed, track) }
                                .onFailure {
                                    // runCatching also catches the CancellationException thrown
                                    // when the scope is cancelled because this composable left,
                                    // and no toast should show for that case.
                                    if (it !is CancellationException) {
                                        Toast.makeText(context, "Couldn't create playlist", Toast.LENGTH_SHORT).show()
                                    }
                                }
                        }
                    },
                ) { Text("Create") }
            },
            dismissButton = { TextButton(onClick = { newPlaylist = false }) { Text("Cancel") } },
            title = { Text("New playlist") },
            text = {
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Playlist name") },
                    singleLine = true,
                )
            },
        )
    }
}
