package com.cymevio.verieon.domain.player

import com.cymevio.verieon.model.Track

/**
 * A saved queue: its tracks, the current index, the playback position and when it was saved.
 */
data class SavedQueue(
    val tracks: List<Track>,
    val index: Int,
    val positionMs: Long,
    val savedAtMs: Long
)
