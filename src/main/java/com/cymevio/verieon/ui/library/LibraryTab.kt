/*
 * Selects which of four library tabs is currently shown.
 */
package com.cymevio.verieon.ui.library

internal enum class LibraryTab { SONGS, ALBUMS, ARTISTS, PLAYLISTS }
