package com.cymevio.verieon.ui.aurora

import com.cymevio.verieon.model.Shelf
import com.cymevio.verieon.model.ShelfItem

/** Matches a subtitle segment that is only a play/listener count, e.g. "1.2M views". */
private val COUNT_TEXT = Regex(
    """^\s*[\d.,]+\s*([KMB]|million|billion|thousand)?\s*(views|plays|listens|streams|monthly audience|monthly listeners|subscribers)\s*$""",
    RegexOption.IGNORE_CASE,
)

/**
 * Which shelf form the Aurora Charts accordion renders, decided from the shelf's own
 * [Shelf.items]. A non-empty shelf whose every item is a song renders the ranked rows UI;
 * anything else (including an empty shelf) renders the card-row UI.
 */
fun auroraChartsForm(shelf: Shelf): AuroraChartsForm =
    if (shelf.items.isNotEmpty() && shelf.items.all { it.isSong }) AuroraChartsForm.RANKED
    else AuroraChartsForm.CARD_ROW

/**
 * Splits [subtitle] on " • ", drops every segment that is just a play count (e.g. "1.2M views"),
 * and joins the remaining segments back together. Segments that don't match are kept as they are.
 */
fun stripPlayCountSegment(subtitle: String): String {
    // Only whole segments are dropped, so "Artist 1M views" stays, while "Artist • 1.2M views"
    // becomes "Artist".
    return subtitle.split(" • ")
        .filterNot { COUNT_TEXT.matches(it) }
        .joinToString(" • ")
        .trim()
}

/**
 * Formats a duration in seconds as `m:ss`, or `h:mm:ss` once it reaches an hour.
 * Returns null for a null or negative input.
 */
fun formatDurationSeconds(seconds: Long?): String? {
    // Zero is allowed and formats as "0:00".
    if (seconds == null || seconds < 0) return null
    // Example: 3725 seconds gives "1:02:05"; 125 seconds gives "2:05", with minutes unpadded.
    val hours = seconds / 3600
    val minutes = (seconds % 3600) / 60
    val secs = seconds % 60
    return if (hours > 0) "%d:%02d:%02d".format(hours, minutes, secs) else "%d:%02d".format(minutes, secs)
}

/**
 * Builds the "Artist • Duration" meta line for a ranked row from [stripPlayCountSegment] and
 * [formatDurationSeconds]. Falls back to the artist part alone, then to the bare duration,
 * then to "".
 */
fun auroraRankedMeta(item: ShelfItem): String {
    val artist = stripPlayCountSegment(item.subtitle)
    val duration = formatDurationSeconds(item.durationSeconds)
    return when {
        // A subtitle that is only a count strips to blank, leaving just the duration.
        artist.isNotBlank() && duration != null -> "$artist • $duration"
        artist.isNotBlank() -> artist
        duration != null -> duration
        else -> ""
    }
}

/**
 * Picks up to [maxCards] items across all [forYouShelves] in order, deduplicated by
 * [ShelfItem.videoId], falling back to [ShelfItem.browseId] and then [ShelfItem.title].
 */
fun auroraForYouCandidates(forYouShelves: List<Shelf>, maxCards: Int = 3): List<ShelfItem> {
    val seen = LinkedHashSet<String>()
    val cards = ArrayList<ShelfItem>()
    outer@ for (shelf in forYouShelves) {
        for (item in shelf.items) {
            // Items lacking both ids dedupe by title, so distinct items sharing a title keep only
            // the first.
            val key = item.videoId ?: item.browseId ?: item.title
            if (seen.add(key)) {
                cards.add(item)
            }
            // Checked after every item, duplicates included, so scanning stops as soon as the list
            // is full.
            if (cards.size >= maxCards) break@outer
        }
    }
    return cards
}
