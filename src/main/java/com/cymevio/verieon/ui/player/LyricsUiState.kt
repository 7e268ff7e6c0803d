package com.cymevio.verieon.ui.player

import com.cymevio.verieon.model.LyricWord

/**
 * Defaults describe the loading state: no lines, unsynced, no word timings, translation off with
 * no target or error.
 */
data class LyricsUiState(
    val status: LyricsStatus = LyricsStatus.Loading,
    val lines: List<DisplayLyricLine> = emptyList(),
    /** Whether the lyrics are synced (timed) rather than plain text. */
    val isSynced: Boolean = false,
    /** Whether the lyrics carry per-word timings. */
    val hasWordTimings: Boolean = false,
    val translationEnabled: Boolean = false,
    val translationTarget: String? = null,
    val translationLoading: Boolean = false,
    val translationError: String? = null,
)

sealed interface LyricsStatus {
    data object Loading : LyricsStatus
    data object Empty : LyricsStatus
    data class Error(val message: String) : LyricsStatus
    data object Ready : LyricsStatus
}

/** One lyric line as shown; [startMs] is -1 for plain (unsynced) lines. */
data class DisplayLyricLine(
    val startMs: Long,
    val text: String,
    val translated: String? = null,
    val words: List<LyricWord> = emptyList(),
)
