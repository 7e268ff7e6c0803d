package com.cymevio.verieon.ui.library

/** A narrowing of the library's song list. */
enum class LibrarySongFilter {
    ALL, LIKED, PLAYED, DOWNLOADED
}
