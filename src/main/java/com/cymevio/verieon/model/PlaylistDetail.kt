/*
 * Bundles a playlist's browse id, title, nullable info and thumbnail URL, and its track list.
 */
package com.cymevio.verieon.model

data class PlaylistDetail(
    val browseId: String,
    val title: String,
    val info: String?,
    val thumbnailUrl: String?,
    val tracks: List<Track>
)
