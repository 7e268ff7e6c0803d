/*
 * Renders the header above the user's playlists: a title, then a row of horizontally scrollable
 * sort chips next to a button that flips the sort direction. The current sort and direction come
 * in as constructor values, and changes go out only through the two callbacks. The caller
 * therefore owns this state and must build a new instance with the updated values for the header
 * to show them.
 */
package com.cymevio.verieon.ui.library

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cymevio.verieon.domain.library.PlaylistSort

internal class PlaylistSortHeaderItem(
    private val playlistSort: PlaylistSort,
    private val onPlaylistSortChange: (PlaylistSort) -> Unit,
    private val onTogglePlaylistsDirection: () -> Unit,
    private val playlistsDescending: Boolean,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Text(
            text = "Your playlists",
            style = MaterialTheme.typography.titleMedium,
        )

        Spacer(modifier = Modifier.height(8.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the chip row all the width left over after the icon button is
            // measured, so the button stays at the end of the row while the chips scroll.
            LazyRow(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Each chip gets the same current sort and the shared change callback, so all
                // three read from and write to one PlaylistSort value.
                item {
                    RecentlyUpdatedSortChip(
                        playlistSort = playlistSort,
                        onPlaylistSortChange = onPlaylistSortChange,
                    )
                }
                item {
                    NameAzSortChip(
                        playlistSort = playlistSort,
                        onPlaylistSortChange = onPlaylistSortChange,
                    )
                }
                item {
                    MostSongsSortChip(
                        playlistSort = playlistSort,
                        onPlaylistSortChange = onPlaylistSortChange,
                    )
                }
            }

            // Direction is toggled separately from the sort choice: the button only calls
            // onTogglePlaylistsDirection, and its icon reflects playlistsDescending as passed in.
            IconButton(onClick = onTogglePlaylistsDirection) {
                PlaylistsDirectionIcon(playlistsDescending = playlistsDescending)
            }
        }

        Spacer(modifier = Modifier.height(8.dp))
    }
}
