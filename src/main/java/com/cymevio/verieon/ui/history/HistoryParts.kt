/*
 * Provides the pieces of the listen history screen: a header with back, stats and clear actions
 * and a switch that pauses history recording, an empty-state message, one row per played entry,
 * and the labels of the delete dialog. The pause switch talks to the library view model directly,
 * while back, stats and clear are handed back to the caller as callbacks. Each row gets the whole
 * entry list plus its own index, so a tap can queue the full history.
 */
package com.cymevio.verieon.ui.history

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
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cymevio.verieon.domain.player.PlayerManager
import com.cymevio.verieon.model.HistoryEntry
import com.cymevio.verieon.ui.common.SongOverflowMenu
import com.cymevio.verieon.ui.common.SongRow
import com.cymevio.verieon.ui.common.plural
import com.cymevio.verieon.ui.library.LibraryViewModel

@Composable
internal fun HistoryHeader(
    onBack: () -> Unit,
    entriesEmpty: Boolean,
    libraryViewModel: LibraryViewModel,
    pauseListenPaused: Boolean,
    onShowDeleteDialog: () -> Unit,
    onOpenStats: () -> Unit,
) {
    // The title takes weight 1f, which pushes the Stats and Clear buttons to the right edge.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
        Text("History", style = MaterialTheme.typography.headlineSmall, modifier = Modifier.weight(1f))
        TextButton(onClick = onOpenStats) { Text("Stats") }
        // Clear is disabled while there are no entries, so the delete dialog cannot be opened over
        // an empty history.
        TextButton(onClick = onShowDeleteDialog, enabled = !entriesEmpty) { Text("Clear") }
    }
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Text("Pause listen history", modifier = Modifier.weight(1f))
        // The switch only shows the flag it is given and sends each toggle to
        // setPauseListenHistory; it visibly changes once the new value comes back as
        // pauseListenPaused.
        Switch(checked = pauseListenPaused, onCheckedChange = libraryViewModel::setPauseListenHistory)
    }
}

@Composable
internal fun HistoryEmpty(pauseListenPaused: Boolean) {
    // While pausing is on, the list stays empty because new plays are not saved, so the hint
    // explains that instead of inviting the user to play songs.
    Text(
        if (pauseListenPaused) "Listen history is paused, so new plays are not saved." else "Songs you play will show up here.",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        modifier = Modifier.padding(vertical = 24.dp),
    )
}

/** One played song; a tap plays the history from it. */
@Composable
internal fun HistoryItem(index: Int, entries: List<HistoryEntry>, playerManager: PlayerManager) {
    // index must be a valid position in entries; the same index is the start position of the queue
    // below.
    val entry = entries[index]
    // A tap passes every entry's track in history order with this row's index, so for entries A,
    // B, C a tap on B calls playQueue with [A, B, C] and 1.
    SongRow(
        entry.track,
        onClick = { playerManager.playQueue(entries.map { it.track }, index) },
        badge = "Played ${plural(entry.playCount, "time")}",
        trailingContent = { SongOverflowMenu(entry.track) },
    )
}

@Composable
internal fun ClearHistoryLabel() = Text("Clear history")

@Composable
internal fun CancelLabel() = Text("Cancel")

@Composable
internal fun DeleteHistoryTitle() = Text("Delete listen history?")
