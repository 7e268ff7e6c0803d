package com.cymevio.verieon.ui.common

import com.cymevio.verieon.model.Track
import com.cymevio.verieon.ui.aurora.formatDurationSeconds

/** `m:ss`, or `h:mm:ss` from an hour on; a negative value reads "0:00". */
fun formatDuration(seconds: Long): String = formatDurationSeconds(seconds) ?: "0:00"

/** The card's play-count text ("1.2M plays"), or null when none is known. */
fun formatPlayCount(playCount: String?): String? = playCount?.trim()?.takeIf { it.isNotEmpty() }

/** "Album • 3:45" for a row's meta line; blank parts are left out, so it may be "". */
fun formatSongMeta(track: Track): String =
    listOfNotNull(track.album?.takeIf { it.isNotBlank() }, track.durationSeconds?.let { formatDuration(it) })
        .joinToString(" • ")

/** "Artist • Album • 3:45", skipping blank parts. */
fun formatSongSubtitle(track: Track): String =
    listOf(track.artist, formatSongMeta(track)).filter { it.isNotBlank() }.joinToString(" • ")

/** "1 song", "3 songs". */
fun plural(count: Int, word: String): String = if (count == 1) "1 $word" else "$count ${word}s"
