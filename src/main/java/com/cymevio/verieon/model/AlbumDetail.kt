/*
 * Full album page data: tracks, extra shelves, and optional artist link, info and artwork.
 */
package com.cymevio.verieon.model

data class AlbumDetail(
    val browseId: String,
    val title: String,
    val artist: String,
    val artistBrowseId: String?,
    val info: String?,
    val thumbnailUrl: String?,
    val tracks: List<Track>,
    val shelves: List<Shelf>
)
