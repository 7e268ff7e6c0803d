package com.cymevio.verieon.domain.library

// An artist in the Library: a name and the songs grouped under it.
data class LibraryArtist(
    val name: String,
    val tracks: List<LibrarySong>,
) {
    val trackCount: Int get() = tracks.size

    /**
     * Null when the artist has no tracks or every track's lastAddedAt is null.
     */
    val latestAddedAt: Long?
        get() = tracks.mapNotNull { it.lastAddedAt }.maxOrNull()

    // Best available artist image/cover — any track of theirs with a thumbnail.
    val thumbnailUrl: String?
        get() = tracks.firstOrNull { !it.track.thumbnailUrl.isNullOrBlank() }?.track?.thumbnailUrl
}
