package com.cymevio.verieon.ui.home

import com.cymevio.verieon.model.ShelfItem

/**
 * Routes browse-card taps for artist/album/playlist targets to the
 * matching nav callback.
 */
internal fun onBrowseClick(
    onArtistClick: (String) -> Unit,
    onAlbumClick: (String) -> Unit,
    onPlaylistClick: (String) -> Unit,
    item: ShelfItem,
) {
    val id = item.browseId
    // Null or blank ids are dropped without calling any callback.
    if (id.isNullOrBlank()) return
    when {
        // Prefixes are checked in this order. "FEmusic" ids go to the artist callback.
        id.startsWith("MPRE") || id.startsWith("OLAK") ->
            onAlbumClick(id)
        id.startsWith("UC") || id.startsWith("FEmusic") ->
            onArtistClick(id)
        id.startsWith("PL") || id.startsWith("VL") || id.startsWith("RDCLAK") ->
            onPlaylistClick(id)
        else -> {
            // Default for unknown prefixes: artist.
            onArtistClick(id)
        }
    }
}
