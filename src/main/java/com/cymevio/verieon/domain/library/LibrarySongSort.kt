/*
 * Orderings offered for Library songs: recency, title, play count.
 */
package com.cymevio.verieon.domain.library

enum class LibrarySongSort {
    RECENTLY_ADDED,
    TITLE_A_Z,
    MOST_PLAYED,
}
