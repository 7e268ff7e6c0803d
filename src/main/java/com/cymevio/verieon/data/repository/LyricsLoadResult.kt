package com.cymevio.verieon.data.repository

import com.cymevio.verieon.data.local.LyricsEntity
import com.cymevio.verieon.model.LyricsData

/**
 * Outcome of [LyricsRepository.lyricsFor]. Failures come back as [Error]
 * carrying a message rather than being thrown.
 */
sealed interface LyricsLoadResult {
    /** Lyrics found: the stored row and its parsed form. */
    data class Loaded(val entity: LyricsEntity, val data: LyricsData) : LyricsLoadResult

    /** No lyrics for this track. */
    data object NotFound : LyricsLoadResult

    /** The lookup failed. */
    data class Error(val message: String) : LyricsLoadResult
}
