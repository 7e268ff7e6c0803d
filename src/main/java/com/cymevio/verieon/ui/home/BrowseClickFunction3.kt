package com.cymevio.verieon.ui.home

import com.cymevio.verieon.model.ShelfItem

// Function object that forwards a shelf item to onBrowseClick.
internal class BrowseClickFunction3(
    private val onArtistClick: (String) -> Unit,
    private val onAlbumClick: (String) -> Unit,
    private val onPlaylistClick: (String) -> Unit
) : (ShelfItem) -> Unit {
    /**
     * Same forwarding as BrowseClickFunction; onBrowseClick picks the artist, album or playlist
     * target.
     */
    override operator fun invoke(p1: ShelfItem) {
        onBrowseClick(onArtistClick, onAlbumClick, onPlaylistClick, p1)
    }
}
