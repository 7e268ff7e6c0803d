/*
 * Orderings offered for Library albums: title, song count, recency.
 */
package com.cymevio.verieon.domain.library

enum class LibraryAlbumSort {
    TITLE_A_Z,
    MOST_SONGS,
    RECENTLY_ADDED,
}
