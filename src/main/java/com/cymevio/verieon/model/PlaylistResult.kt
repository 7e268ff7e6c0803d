/*
 * Holds one playlist entry's browse id, title, subtitle and nullable thumbnail URL.
 */
package com.cymevio.verieon.model

data class PlaylistResult(
    val browseId: String,
    val title: String,
    val subtitle: String,
    val thumbnailUrl: String?
)
