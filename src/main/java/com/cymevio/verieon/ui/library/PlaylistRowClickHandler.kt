/*
 * Click callback for a playlist row: in selection mode it toggles the row's id, otherwise it opens
 * the playlist using the playlist's own id converted to text.
 */
package com.cymevio.verieon.ui.library

import com.cymevio.verieon.model.Playlist

internal class PlaylistRowClickHandler(
    private val selecting: Boolean,
    private val onSelectionToggle: (String) -> Unit,
    private val id: String,
    private val onPlaylistClick: (String) -> Unit,
    private val playlist: Playlist,
) : Function0<Unit> {
    override fun invoke() {
        when {
            selecting -> onSelectionToggle(id)
            else -> onPlaylistClick(playlist.id.toString())
        }
    }
}
