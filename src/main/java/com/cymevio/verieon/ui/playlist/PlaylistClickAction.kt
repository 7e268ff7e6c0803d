/*
 * Binds one playlist to a click callback, which receives its id as a string.
 */
package com.cymevio.verieon.ui.playlist

import com.cymevio.verieon.model.Playlist

class PlaylistClickAction(private val onPlaylistClick: (String) -> Unit, private val playlist: Playlist) :
    () -> Unit {
    override fun invoke() {
        onPlaylistClick(playlist.id.toString())
    }
}
