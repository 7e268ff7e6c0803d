package com.cymevio.verieon.model

/** Lightweight album reference. */
data class AlbumResult(
    val browseId: String,
    val title: String,
    val artist: String,
    val thumbnailUrl: String?
)
