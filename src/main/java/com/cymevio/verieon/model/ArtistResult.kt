package com.cymevio.verieon.model

/**
 * Lightweight artist reference.
 */
data class ArtistResult(
    val browseId: String,
    val name: String,
    val thumbnailUrl: String?
)
