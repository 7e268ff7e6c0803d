package com.cymevio.verieon.model

/**
 * One card inside a [Shelf]: either a song, an album, a playlist, or an
 * artist. Cards for songs carry a [videoId]; the kind of other cards is
 * told by [pageType].
 */
data class ShelfItem(
    val title: String,
    val subtitle: String,
    val thumbnailUrl: String? = null,
    val videoId: String? = null,
    val browseId: String? = null,
    val pageType: String? = null,
    val playCount: String? = null,
    val durationSeconds: Long? = null
) {
    /**
     * Any card with a videoId counts as a song regardless of pageType, so isSong can be true
     * alongside another kind.
     */
    val isSong: Boolean get() = videoId != null
    val isArtist: Boolean get() = pageType == "MUSIC_PAGE_TYPE_ARTIST"
    val isAlbum: Boolean get() = pageType == "MUSIC_PAGE_TYPE_ALBUM"
    val isPlaylist: Boolean get() = pageType == "MUSIC_PAGE_TYPE_PLAYLIST"

    /** Converts a song card into a [Track], or returns null when there is no [videoId]. */
    fun toTrack(): Track? {
        // The card's durationSeconds is carried over, and subtitle becomes the artist.
        val id = videoId ?: return null
        return Track(
            videoId = id,
            title = title,
            artist = subtitle,
            album = null,
            durationSeconds = durationSeconds,
            thumbnailUrl = thumbnailUrl
        )
    }
}
