/*
 * Pairs a track with its optional liked and played timestamps and its play count.
 */
package com.cymevio.verieon.domain.library

import com.cymevio.verieon.model.Track

data class LibrarySong(
    val track: Track,
    val likedAt: Long?,
    val playedAt: Long?,
    val playCount: Int,
) {
    val lastAddedAt: Long?
        get() = maxOfNullable(likedAt, playedAt)
}
