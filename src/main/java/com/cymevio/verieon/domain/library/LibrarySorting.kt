/*
 * Merges liked and history entries into one song per videoId, then groups songs into albums and
 * artists and orders songs, albums, artists or playlists by the chosen sort. Every function is
 * pure and returns a new list, with no shared state. Callers merge first and then group or sort
 * the merged list. Most sorts end with a lowercase title or name comparison, so items with equal
 * primary keys still come out in a stable, readable order.
 */
package com.cymevio.verieon.domain.library

import com.cymevio.verieon.model.HistoryEntry
import com.cymevio.verieon.model.LikedEntry
import com.cymevio.verieon.model.Playlist

// Pure sorting, grouping and merging for the library.

fun maxOfNullable(a: Long?, b: Long?): Long? = when {
    // When only one value is present it is returned as is, so (null, 5) gives 5; the result is
    // null only when both are null.
    a == null -> b
    b == null -> a
    else -> maxOf(a, b)
}

/**
 * Union of Liked and History entries keyed by videoId. A song that is both liked
 * and played yields exactly ONE [LibrarySong], combining [LibrarySong.likedAt]
 * and [LibrarySong.playedAt] / [LibrarySong.playCount] - so the list (and the
 * sort-by-most-played behaviour) never shows the same song twice.
 */
fun mergeLibrarySongs(
    liked: List<LikedEntry>,
    history: List<HistoryEntry>
): List<LibrarySong> {
    // An insertion-ordered map keeps liked songs first in liked order, followed by history-only
    // songs in history order. A repeated videoId overwrites the value but keeps its first
    // position.
    val byId = linkedMapOf<String, LibrarySong>()
    liked.forEach { entry ->
        byId[entry.track.videoId] = LibrarySong(track = entry.track, likedAt = entry.likedAt, playedAt = null, playCount = 0)
    }
    history.forEach { entry ->
        val existing = byId[entry.track.videoId]
        byId[entry.track.videoId] = if (existing == null) {
            LibrarySong(track = entry.track, likedAt = null, playedAt = entry.playedAt, playCount = entry.playCount)
        } else {
            // The copy keeps likedAt from the liked entry and takes the play fields from history.
            // If history repeats a videoId, its last entry wins.
            existing.copy(playedAt = entry.playedAt, playCount = entry.playCount)
        }
    }
    return byId.values.toList()
}

fun sortLibrarySongs(songs: List<LibrarySong>, sort: LibrarySongSort): List<LibrarySong> = when (sort) {
    LibrarySongSort.RECENTLY_ADDED -> songs.sortedWith(
        compareByDescending<LibrarySong> { it.lastAddedAt ?: Long.MIN_VALUE }
            .thenBy { it.track.title.lowercase() }
    )
    LibrarySongSort.TITLE_A_Z -> songs.sortedWith(
        compareBy<LibrarySong> { it.track.title.lowercase() }.thenBy { it.track.artist.lowercase() }
    )
    LibrarySongSort.MOST_PLAYED -> songs.sortedWith(
        compareByDescending<LibrarySong> { it.playCount }
            .thenByDescending { it.playedAt ?: Long.MIN_VALUE }
            .thenBy { it.track.title.lowercase() }
    )
}

/** Groups songs by album name (songs with no or a blank album are excluded). */
fun groupLibraryAlbums(songs: List<LibrarySong>): List<LibraryAlbum> =
    songs
        .filter { !it.track.album.isNullOrBlank() }
        .groupBy { it.track.album!! }
        .map { (name, tracks) ->
            val artist = tracks
                .groupingBy { it.track.artist }
                .eachCount()
                .maxByOrNull { it.value }
                ?.key
                ?: tracks.first().track.artist
            LibraryAlbum(name = name, artist = artist, tracks = tracks)
        }

fun sortLibraryAlbums(albums: List<LibraryAlbum>, sort: LibraryAlbumSort): List<LibraryAlbum> = when (sort) {
    LibraryAlbumSort.TITLE_A_Z -> albums.sortedWith(
        compareBy<LibraryAlbum> { it.name.lowercase() }.thenBy { it.artist.lowercase() }
    )
    LibraryAlbumSort.MOST_SONGS -> albums.sortedWith(
        compareByDescending<LibraryAlbum> { it.trackCount }.thenBy { it.name.lowercase() }
    )
    LibraryAlbumSort.RECENTLY_ADDED -> albums.sortedWith(
        compareByDescending<LibraryAlbum> { it.latestAddedAt ?: Long.MIN_VALUE }
            .thenBy { it.name.lowercase() }
    )
}

/** Groups songs by exact artist name (songs with a blank artist are excluded). */
fun groupLibraryArtists(songs: List<LibrarySong>): List<LibraryArtist> =
    songs
        .filter { it.track.artist.isNotBlank() }
        .groupBy { it.track.artist }
        .map { (name, tracks) -> LibraryArtist(name = name, tracks = tracks) }

fun sortLibraryArtists(artists: List<LibraryArtist>, sort: LibraryArtistSort): List<LibraryArtist> = when (sort) {
    LibraryArtistSort.TITLE_A_Z -> artists.sortedWith(compareBy<LibraryArtist> { it.name.lowercase() })
    LibraryArtistSort.MOST_SONGS -> artists.sortedWith(
        compareByDescending<LibraryArtist> { it.trackCount }.thenBy { it.name.lowercase() }
    )
    LibraryArtistSort.RECENTLY_ADDED -> artists.sortedWith(
        compareByDescending<LibraryArtist> { it.latestAddedAt ?: Long.MIN_VALUE }
            .thenBy { it.name.lowercase() }
    )
}

fun sortPlaylists(playlists: List<Playlist>, sort: PlaylistSort): List<Playlist> = when (sort) {
    PlaylistSort.RECENTLY_UPDATED -> playlists.sortedWith(
        compareByDescending<Playlist> { it.updatedAt }.thenBy { it.name.lowercase() }
    )
    PlaylistSort.NAME_A_Z -> playlists.sortedWith(compareBy<Playlist> { it.name.lowercase() })
    PlaylistSort.MOST_SONGS -> playlists.sortedWith(
        compareByDescending<Playlist> { it.trackCount }.thenBy { it.name.lowercase() }
    )
}
