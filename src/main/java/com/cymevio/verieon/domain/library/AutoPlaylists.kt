/*
 * Builds up to three auto playlists, in the order Top, Bottom, Cached, from the play history and
 * the downloaded tracks. Top and Bottom come from history and are skipped when it is empty. Bottom
 * only draws on entries whose videoId is not in Top, and Cached is the downloaded list unchanged.
 */
package com.cymevio.verieon.domain.library

import com.cymevio.verieon.model.HistoryEntry
import com.cymevio.verieon.model.Track

// Top = the 25 most-played tracks. Bottom = the 25 least-played (from the rest of history).
// Cached = whatever's downloaded. A playlist is omitted entirely when it has no tracks.
const val AUTO_PLAYLIST_LIMIT = 25

fun buildAutoPlaylists(
    history: List<HistoryEntry>,
    downloadedTracks: List<Track>,
): List<AutoPlaylist> {
    val result = mutableListOf<AutoPlaylist>()

    if (history.isNotEmpty()) {
        // Highest playCount first; ties go to the most recent playedAt. History is non-empty here,
        // so top.first() cannot fail.
        val top = history
            .sortedWith(compareByDescending<HistoryEntry> { it.playCount }.thenByDescending { it.playedAt })
            .take(AUTO_PLAYLIST_LIMIT)
        result += AutoPlaylist(
            id = "top",
            title = "Top",
            reason = "Your most-played tracks — top track played ${top.first().playCount} ${if (top.first().playCount == 1) "time" else "times"}",
            tracks = top.map { it.track },
        )

        // Bottom = least-played, excluding anything already in Top.
        val topIds = top.map { it.track.videoId }.toSet()
        // With 30 history entries, Top takes 25 and Bottom gets the other 5. With 25 or fewer
        // entries of distinct videoIds, Bottom is empty.
        val bottom = history
            .filter { it.track.videoId !in topIds }
            .sortedWith(compareBy<HistoryEntry> { it.playCount }.thenBy { it.playedAt })
            .take(AUTO_PLAYLIST_LIMIT)
        if (bottom.isNotEmpty()) {
            val lo = bottom.minOf { it.playCount }
            val hi = bottom.maxOf { it.playCount }
            // With lo=2 and hi=7 this gives "2–7 times"; with lo=hi=1 it gives "1 time".
            val range = if (lo == hi) "$lo ${if (lo != 1) "times" else "time"}" else "$lo–$hi times"
            result += AutoPlaylist(
                id = "bottom",
                title = "Bottom",
                reason = "Your least-played tracks — played $range",
                tracks = bottom.map { it.track },
            )
        }
    }

    if (downloadedTracks.isNotEmpty()) {
        result += AutoPlaylist(
            id = "cached",
            title = "Cached",
            reason = "Downloaded on this phone — plays with no network",
            tracks = downloadedTracks,
        )
    }

    return result
}
