/*
 * Adapts three String callbacks into one ShelfItem handler by forwarding each clicked item,
 * together with all three callbacks, to onBrowseClick.
 */
package com.cymevio.verieon.ui.home

import com.cymevio.verieon.model.ShelfItem

internal class ShelfItemBrowseClick(
    private val onArtistClick: (String) -> Unit,
    private val onAlbumClick: (String) -> Unit,
    private val onPlaylistClick: (String) -> Unit,
) : (ShelfItem) -> Unit {
    override fun invoke(item: ShelfItem) = onBrowseClick(
        onArtistClick,
        onAlbumClick,
        onPlaylistClick,
        item,
    )
}
