package com.cymevio.verieon.model

/**
 * One row in play history. [playCount] is the number of times the track has
 * been played. [playedAt] is the most recent play time.
 */
data class HistoryEntry(
    val track: Track,
    val playCount: Int,
    val playedAt: Long,
    /** True if the track has been listened to completion. */
    val completed: Boolean = false,
)
