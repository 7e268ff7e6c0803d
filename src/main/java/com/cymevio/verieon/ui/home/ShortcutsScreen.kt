/*
 * Renders a screen for managing the home shortcut bar in three sections: the shortcuts currently
 * saved, local playlists that can become shortcuts, and built-in destinations. Shortcut and
 * playlist state come from view-model flows collected as Compose state, so every add or remove
 * call recomposes the screen once the flow emits. The MAX_SHORTCUTS cap is applied here only by
 * disabling Add buttons. All three sections draw their rows with the shared ShortcutRow.
 */
package com.cymevio.verieon.ui.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cymevio.verieon.domain.discovery.HomeShortcuts.MAX_SHORTCUTS
import com.cymevio.verieon.model.HomeShortcut
import com.cymevio.verieon.model.ShortcutKind

@Composable
fun ShortcutsScreen(
    viewModel: ShortcutsViewModel = hiltViewModel(),
    modifier: Modifier = Modifier,
) {
    // The shortcuts list drives both the top section and the added/not-added state of every row
    // below it, so all sections stay consistent after one emission.
    val shortcuts by viewModel.shortcuts.collectAsState()
    val playlists by viewModel.playlists.collectAsState()
    // The cap disables only Add actions, never Remove, so a user at the limit can still free a
    // slot. For example, when shortcuts.size equals MAX_SHORTCUTS, every row not already added
    // gets a disabled Add button.
    val isFull = shortcuts.size >= MAX_SHORTCUTS

    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 16.dp),
    ) {
        item {
            Column {
                Text("Shortcuts", style = MaterialTheme.typography.titleLarge)
                Spacer(Modifier.height(4.dp))
                Text(
                    "Everything showing in your shortcut bar at the top of Home — your local playlists, the Browse and Moods & genres screens, or any mood/genre row.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    "${shortcuts.size} of $MAX_SHORTCUTS slots used.",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Spacer(Modifier.height(16.dp))
                Text("Quick shortcuts", style = MaterialTheme.typography.titleMedium)
            }
        }

        // The trailing 16.dp spacer exists only in the non-empty branch, because the hint text
        // already carries its own vertical padding.
        if (shortcuts.isEmpty()) {
            item {
                Text(
                    "None yet — add destinations below. They all show up in the shortcut bar at the top of your home screen.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(vertical = 8.dp),
                )
            }
        } else {
            // The key joins kind name and id, so a playlist and a category with the same id
            // (LOCAL_PLAYLIST:abc versus CATEGORY:abc) get distinct keys. Two entries with the
            // same kind and id would produce a duplicate key, which LazyColumn rejects.
            items(shortcuts, key = { it.kind.name + ":" + it.id }) { shortcut ->
                ShortcutRow(
                    shortcut = shortcut,
                    trailingLabel = "Remove",
                    onAction = { viewModel.removeShortcut(shortcut) },
                )
            }
            item { Spacer(Modifier.height(16.dp)) }
        }

        item { Text("Your playlists", style = MaterialTheme.typography.titleMedium) }

        if (playlists.isEmpty()) {
            item {
                Text(
                    "No local playlists yet — create one from the Home tab to add it as a shortcut here.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(vertical = 8.dp),
                )
            }
        } else {
            // Playlist ids must be unique within this list, because they serve as lazy keys on
            // their own.
            items(playlists, key = { it.id }) { playlist ->
                val added = shortcuts.any {
                    it.kind == ShortcutKind.LOCAL_PLAYLIST && it.id == playlist.id.toString()
                }
                // Wrapping the playlist in a LOCAL_PLAYLIST shortcut lets ShortcutRow show the
                // "Your playlist" subtitle, just as it does in the top section.
                ShortcutRow(
                    shortcut = HomeShortcut(
                        id = playlist.id.toString(),
                        title = playlist.name,
                        kind = ShortcutKind.LOCAL_PLAYLIST,
                    ),
                    trailingLabel = if (added) "Remove" else "Add",
                    actionEnabled = if (added) true else !isFull,
                    onAction = {
                        if (added) {
                            // The shortcut passed to removeShortcut is rebuilt from the playlist's
                            // current id and title, with the same fields as the row on screen.
                            viewModel.removeShortcut(
                                HomeShortcut(
                                    id = playlist.id.toString(),
                                    title = playlist.name,
                                    kind = ShortcutKind.LOCAL_PLAYLIST,
                                )
                            )
                        } else {
                            viewModel.addShortcut(
                                HomeShortcut(
                                    id = playlist.id.toString(),
                                    title = playlist.name,
                                    kind = ShortcutKind.LOCAL_PLAYLIST,
                                )
                            )
                        }
                    },
                )
            }
            item { Spacer(Modifier.height(16.dp)) }
        }

        item { Text("Built-in destinations", style = MaterialTheme.typography.titleMedium) }

        // builtInDestinations is read as a plain property rather than collected, so this section
        // reacts only to changes in shortcuts. Its keys carry a "built_in:" prefix, as an added
        // destination also stands in the top section under kind:id.
        items(viewModel.builtInDestinations, key = { "built_in:" + it.kind.name + ":" + it.id }) { destination ->
            val added = shortcuts.any { it.kind == destination.kind && it.id == destination.id }
            ShortcutRow(
                shortcut = destination,
                trailingLabel = if (added) "Remove" else "Add",
                actionEnabled = if (added) true else !isFull,
                onAction = {
                    if (added) viewModel.removeShortcut(destination) else viewModel.addShortcut(destination)
                },
            )
        }
    }
}

@Composable
private fun ShortcutRow(
    shortcut: HomeShortcut,
    trailingLabel: String,
    actionEnabled: Boolean = true,
    onAction: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight makes the two texts fill the remaining width, which keeps the icon button
        // pinned to the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                shortcut.title,
                style = MaterialTheme.typography.bodyLarge,
            )
            // This when is an expression with no else branch, so the compiler requires a case for
            // every ShortcutKind; adding an enum value means adding a subtitle here.
            Text(
                when (shortcut.kind) {
                    com.cymevio.verieon.model.ShortcutKind.LOCAL_PLAYLIST -> "Your playlist"
                    com.cymevio.verieon.model.ShortcutKind.BROWSE -> "Browse page"
                    com.cymevio.verieon.model.ShortcutKind.MOODS -> "Moods & genres"
                    com.cymevio.verieon.model.ShortcutKind.CATEGORY -> "Mood / genre"
                },
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // The icon is chosen by comparing trailingLabel with "Remove"; any other label shows the
        // Add icon. The label also serves as the button's content description for accessibility
        // services.
        IconButton(onClick = onAction, enabled = actionEnabled) {
            Icon(
                imageVector = if (trailingLabel == "Remove") Icons.Filled.Close else Icons.Filled.Add,
                contentDescription = trailingLabel,
            )
        }
    }
}
