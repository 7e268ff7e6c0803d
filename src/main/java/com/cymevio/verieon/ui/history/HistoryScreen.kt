/*
 * Renders the listening-history screen from two state flows on LibraryViewModel: the history
 * entries and the pause-listen flag. A lazy column shows a header first, then either one
 * empty-state item or one row per entry keyed by its track's videoId. The header's delete action
 * only sets a local flag. The confirm dialog, drawn after the Box, is what calls clearHistory and
 * clears the flag; Cancel or dismissing only clears it.
 */
package com.cymevio.verieon.ui.history

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cymevio.verieon.domain.player.PlayerManager
import com.cymevio.verieon.ui.common.plural
import com.cymevio.verieon.ui.library.LibraryViewModel

/**
 * The view model defaults to the Hilt-provided instance, so callers usually pass only
 * playerManager and the callbacks.
 */
@Composable
fun HistoryScreen(
    playerManager: PlayerManager,
    onBack: () -> Unit = {},
    onOpenStats: () -> Unit = {},
    libraryViewModel: LibraryViewModel =
        hiltViewModel(),
    modifier: Modifier = Modifier,
) {
    // collectAsState recomposes on every new history list, so the header, rows and dialog count
    // all read the same snapshot.
    val entries by
        libraryViewModel.historyEntries
            .collectAsState()
    val pauseListenPaused by
        libraryViewModel.pauseListenHistory
            .collectAsState()
    // remember keeps the dialog flag across recompositions but not across configuration changes.
    var showClearDialog by remember {
        mutableStateOf(false)
    }

    Box(
        modifier =
            modifier.fillMaxSize(),
        contentAlignment =
            Alignment.TopStart,
    ) {
        // Drawn first so the list appears on top of this background.
        com.cymevio.verieon.ui.common.SkinWashBackground()

        LazyColumn(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(
                        horizontal = 20.dp,
                        vertical = 16.dp,
                    ),
        ) {
            item {
                HistoryHeader(
                    onBack = onBack,
                    entriesEmpty =
                        entries.isEmpty(),
                    libraryViewModel =
                        libraryViewModel,
                    pauseListenPaused =
                        pauseListenPaused,
                    onShowDeleteDialog = {
                        showClearDialog =
                            true
                    },
                    onOpenStats = onOpenStats,
                )
            }

            // With no entries, the single HistoryEmpty item follows the header, which gets the
            // same condition through entriesEmpty.
            if (entries.isEmpty()) {
                item {
                    HistoryEmpty(
                        pauseListenPaused =
                            pauseListenPaused,
                    )
                }
            } else {
                // Compose requires unique keys in a lazy list, so this relies on each videoId
                // appearing once; the key also keeps a row's state tied to its track when entries
                // move. Each row gets its index and the whole list rather than the entry itself.
                itemsIndexed(
                    entries,
                    key = {
                        _,
                        entry,
                        -> entry.track.videoId
                    },
                ) { index, _ ->
                    HistoryItem(
                        index = index,
                        entries = entries,
                        playerManager =
                            playerManager,
                    )
                }
            }
        }
    }

    // The message reads entries.size when the dialog is shown; with 12 entries it calls plural(12,
    // "song").
    if (showClearDialog) {
        AlertDialog(
            onDismissRequest = {
                showClearDialog =
                    false
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        libraryViewModel
                            .clearHistory()
                        showClearDialog =
                            false
                    },
                ) { ClearHistoryLabel() }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showClearDialog =
                            false
                    },
                ) { CancelLabel() }
            },
            title = {
                DeleteHistoryTitle()
            },
            text = {
                Text(
                    "This deletes all ${plural(entries.size, "song")} from " +
                        "your history. Likes, playlists and downloads are " +
                        "not affected.",
                )
            },
        )
    }
}
