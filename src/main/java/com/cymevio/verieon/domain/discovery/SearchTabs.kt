package com.cymevio.verieon.domain.discovery

import com.cymevio.verieon.model.SearchResult

/** Local-only item count for a tab. */
fun SearchResult.countFor(tab: SearchTab): Int = when (tab) {
    // ALL is the sum of the sections, e.g. 3 songs + 2 artists + 0 albums + 1 playlist = 6.
    SearchTab.ALL -> songs.size + artists.size + albums.size + playlists.size
    SearchTab.SONGS -> songs.size
    SearchTab.ARTISTS -> artists.size
    SearchTab.ALBUMS -> albums.size
    SearchTab.PLAYLISTS -> playlists.size
}

/** Filters a result to a single tab, locally. [SearchTab.ALL] returns the result unchanged. */
fun SearchResult.forTab(tab: SearchTab): SearchResult = when (tab) {
    // ALL returns this same instance, not a copy.
    SearchTab.ALL -> this
    // Only the other three sections are emptied; copy keeps every other field as is.
    SearchTab.SONGS -> copy(artists = emptyList(), albums = emptyList(), playlists = emptyList())
    SearchTab.ARTISTS -> copy(songs = emptyList(), albums = emptyList(), playlists = emptyList())
    SearchTab.ALBUMS -> copy(songs = emptyList(), artists = emptyList(), playlists = emptyList())
    SearchTab.PLAYLISTS -> copy(songs = emptyList(), artists = emptyList(), albums = emptyList())
}

/** Tabs to render for a result: [SearchTab.ALL] always, plus any tab whose section is non-empty. */
fun SearchResult.availableTabs(): List<SearchTab> =
    SearchTab.entries.filter { it == SearchTab.ALL || countFor(it) > 0 }
