package com.cymevio.verieon.ui.home

import com.cymevio.verieon.model.ShelfItem

// Function object that forwards a shelf item to onBrowseClick.
internal class BrowseClickFunction2(
    private val onArtistClick: (String) -> Unit,
    private val onAlbumClick: (String) -> Unit,
    private val onPlaylistClick: (String) -> Unit
) : (ShelfItem) -> Unit {
    /**
     * Forwards exactly as BrowseClickFunction does; onBrowseClick decides which callback runs.
     */
    override operator fun invoke(p1: ShelfItem) {
        onBrowseClick(onArtistClick, onAlbumClick, onPlaylistClick, p1)
    }
}
