package com.cymevio.verieon.ui.library

/**
 * Private at top level, so it is visible only within this file.
 */
private enum class LibraryTab { SONGS, ALBUMS, ARTISTS, PLAYLISTS }
