package com.cymevio.verieon.model

/**
 * [provider] is the name of the source that supplied the lyrics. When
 * [syncedLines] carry per-word (enhanced-LRC) timings, [hasWordTimings]
 * reflects that.
 */
data class LyricsData(
    val syncedLines: List<LyricLine>?,
    val plainText: String?,
    val provider: String,
) {
    /**
     * An empty list counts as having no synced lyrics.
     */
    val hasSynced: Boolean get() = !syncedLines.isNullOrEmpty()
    val hasWordTimings: Boolean get() = syncedLines?.any { it.hasWordTimings } == true
    /**
     * Empty means no synced lines and plain text that is null or blank.
     */
    val isEmpty: Boolean get() = !hasSynced && plainText.isNullOrBlank()
}
