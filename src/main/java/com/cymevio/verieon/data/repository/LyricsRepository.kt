package com.cymevio.verieon.data.repository

import com.cymevio.verieon.data.local.LyricsEntity
import com.cymevio.verieon.model.Track
import kotlinx.coroutines.flow.Flow

/** Lyrics access, keyed by videoId. */
interface LyricsRepository {
    /** Observes the stored lyrics row for [videoId]. */
    fun lyricsFlow(videoId: String): Flow<LyricsEntity?>

    /** Loads the lyrics for [track]. */
    suspend fun lyricsFor(track: Track): LyricsLoadResult

    /** Ensures a translation of the lyrics of [track] into [targetLang] exists. */
    suspend fun ensureTranslation(track: Track, targetLang: String): Result<String?>
}
