/*
 * Search results grouped by kind; playlists default to empty when not given.
 */
package com.cymevio.verieon.model

data class SearchResult(
    val songs: List<Track>,
    val artists: List<ArtistResult>,
    val albums: List<AlbumResult>,
    val playlists: List<PlaylistResult> = emptyList()
)
