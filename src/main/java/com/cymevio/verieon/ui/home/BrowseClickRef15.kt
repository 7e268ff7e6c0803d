/*
 * Wraps three String callbacks as one (ShelfItem) -> Unit handler; each invoke passes them, with
 * the clicked item, to onBrowseClick.
 */
package com.cymevio.verieon.ui.home

import com.cymevio.verieon.model.ShelfItem

private class BrowseClickRef15(
    private val onArtistClick: (String) -> Unit,
    private val onAlbumClick: (String) -> Unit,
    private val onPlaylistClick: (String) -> Unit,
) : (ShelfItem) -> Unit {
    override fun invoke(item: ShelfItem) = onBrowseClick(onArtistClick, onAlbumClick, onPlaylistClick, item)
}
