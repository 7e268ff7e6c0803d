package com.cymevio.verieon.model

/**
 * One row in the liked-songs library. [likedAt] is the time the track was
 * liked.
 */
data class LikedEntry(
    val track: Track,
    val likedAt: Long,
)
