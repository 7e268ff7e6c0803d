package com.cymevio.verieon.domain.library

import com.cymevio.verieon.model.Track

// One auto-generated playlist: Top, Bottom, or Cached. Built from the play history and the
// downloaded tracks.
data class AutoPlaylist(
    val id: String,
    val title: String,
    val reason: String,
    val tracks: List<Track>,
)
