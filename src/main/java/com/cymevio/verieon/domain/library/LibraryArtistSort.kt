/*
 * Orderings offered for Library artists: title, song count, recency.
 */
package com.cymevio.verieon.domain.library

enum class LibraryArtistSort {
    TITLE_A_Z,
    MOST_SONGS,
    RECENTLY_ADDED,
}
