package com.cymevio.verieon.domain.library

// An album in the Library: a name, its artist and the songs grouped under it.
data class LibraryAlbum(
    val name: String,
    val artist: String,
    val tracks: List<LibrarySong>,
) {
    val trackCount: Int get() = tracks.size

    /**
     * Newest lastAddedAt among the tracks; null when the album is empty or no track has one.
     */
    val latestAddedAt: Long?
        get() = tracks.mapNotNull { it.lastAddedAt }.maxOrNull()

    // Best available cover art for the album — any track in it that has a thumbnail will do.
    val thumbnailUrl: String?
        get() = tracks.firstOrNull { !it.track.thumbnailUrl.isNullOrBlank() }?.track?.thumbnailUrl
}
