/*
 * Draws the header of a lazy playlist list: a title, a button that asks for the create-playlist
 * dialog, and spacing around the button.
 */
package com.cymevio.verieon.ui.playlist

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class PlaylistsCreateHeader(private val showCreateDialog: MutableState<Boolean>) {
    /**
     * Title and create playlist button
     */
    @Composable
    fun LazyItemScope.Content() {
        Text("Playlists", style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(12.dp))
        // Only sets the shared state to true; nothing here sets it back to false.
        Button(onClick = { showCreateDialog.value = true }) { Text("+ New Playlist") }
        Spacer(Modifier.height(8.dp))
    }
}
