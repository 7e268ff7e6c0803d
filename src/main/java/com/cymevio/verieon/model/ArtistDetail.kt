/*
 * Artist page data: top songs, shelves, and optional artwork, listener figure and description.
 */
package com.cymevio.verieon.model

data class ArtistDetail(
    val browseId: String,
    val name: String,
    val thumbnailUrl: String?,
    val monthlyListeners: String?,
    val description: String?,
    val topSongs: List<Track>,
    val shelves: List<Shelf>
)
