/*
 * A track identified by videoId; album, duration, thumbnail and view count may be null.
 */
package com.cymevio.verieon.model

data class Track(
    val videoId: String,
    val title: String,
    val artist: String,
    val album: String?,
    val durationSeconds: Long?,
    val thumbnailUrl: String?,
    val viewCount: String? = null
)
