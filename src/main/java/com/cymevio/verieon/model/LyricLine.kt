package com.cymevio.verieon.model

/**
 * [words] carries per-word (enhanced-LRC) timings when the source provided them;
 * empty otherwise. Per-word end times are derived from the start of the next word,
 * or the next line's start for the final word - see [LrcParser.wordsForLine] for
 * lines with no word-level timing at all.
 */
data class LyricLine(
    val startMs: Long,
    val text: String,
    val words: List<LyricWord> = emptyList(),
) {
    /**
     * True only when the words list is non-empty.
     */
    val hasWordTimings: Boolean get() = words.isNotEmpty()
}
