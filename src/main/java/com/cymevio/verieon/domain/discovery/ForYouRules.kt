package com.cymevio.verieon.domain.discovery

import com.cymevio.verieon.model.HistoryEntry
import com.cymevio.verieon.model.Shelf
import com.cymevio.verieon.model.ShelfItem
import com.cymevio.verieon.model.Track

/**
 * Rule-based "For You" shelf builder. Pure — a function of the user's
 * history + liked songs — and it needs no network at all.
 *
 * Only shelves with enough signal are emitted; an empty result means "no
 * personal shelves yet".
 */
object ForYouRules {

    /** Maximum number of items per shelf. */
    const val MAX_SHELF_ITEMS = 20

    /**
     * Shelves come out in a fixed order: most played, recently played, liked artist, played
     * artist. Each one is skipped when below its threshold.
     */
    fun buildShelves(history: List<HistoryEntry>, liked: List<Track>): List<Shelf> {
        val shelves = mutableListOf<Shelf>()

        // Tracks played at least twice, most played first, then most recent.
        val mostPlayed = history
            .filter { it.playCount >= 2 }
            .sortedWith(compareByDescending<HistoryEntry> { it.playCount }.thenByDescending { it.playedAt })
            .take(MAX_SHELF_ITEMS)
        if (mostPlayed.isNotEmpty()) {
            shelves += Shelf("Your most played", mostPlayed.map { it.track.toShelfItem() })
        }

        // Only shown once there are at least three history entries.
        val recent = history
            .sortedByDescending { it.playedAt }
            .take(MAX_SHELF_ITEMS)
        // For example, two history entries give no recent shelf.
        if (recent.size >= 3) {
            shelves += Shelf("Recently played", recent.map { it.track.toShelfItem() })
        }

        // The artist with the most liked tracks earns their own shelf.
        val likedByArtist = liked
            .groupBy { it.artist.trim() }
            .filter { it.key.isNotBlank() }
            .maxByOrNull { it.value.size }
        // Null when nothing is liked or every artist is blank. A single liked track is not enough.
        if (likedByArtist != null && likedByArtist.value.size >= 2) {
            shelves += Shelf(
                "Because you liked ${likedByArtist.key}",
                likedByArtist.value.take(MAX_SHELF_ITEMS).map { it.toShelfItem() },
            )
        }

        // The artist with the most total plays gets a shelf too
        // (covers users who play a lot without liking anything).
        val playsByArtist = history
            .groupBy { it.track.artist.trim() }
            .filter { it.key.isNotBlank() }
            .mapValues { (_, entries) -> entries.sumOf { it.playCount } }
            .maxByOrNull { it.value }
        if (playsByArtist != null && playsByArtist.value >= 2) {
            val tracks = history
                .filter { it.track.artist.trim() == playsByArtist.key }
                .sortedByDescending { it.playCount }
                .take(MAX_SHELF_ITEMS)
                .map { it.track.toShelfItem() }
            if (tracks.size >= 2) {
                shelves += Shelf("More from ${playsByArtist.key}", tracks)
            }
        }

        return shelves
    }

    /**
     * Items keep the untrimmed artist string.
     */
    private fun Track.toShelfItem() = ShelfItem(title, artist, thumbnailUrl, videoId)
}
