package com.cymevio.verieon.data.innertube

/**
 * Outcome of one stream-resolution pass for one client. [result] is a short
 * summary of the outcome; [errorMessage] holds the message for failures.
 *
 * The optional diagnostic fields are null when they were not captured for the pass.
 */
data class ResolutionAttempt(
    val clientName: String,
    val result: String,
    val errorCode: Int?,
    val errorMessage: String?,
    val durationMs: Long,
    val selectedReason: String,
    val playabilityStatus: String? = null,
    val playabilityReason: String? = null,
    val hasStreamingData: Boolean? = null,
    val audioFormatCount: Int? = null,
    val adaptiveFormatCount: Int? = null,
    val sabrOnly: Boolean? = null,
) {
    /**
     * One compact line describing the diagnostics of this attempt, e.g.
     * `OK · streaming data yes · 1 audio / 1 adaptive · SABR-only`.
     * Null when neither a playability status nor streaming-data info is present.
     */
    fun outcomeSummary(): String? {
        // Format counts and sabrOnly alone never yield a summary; a status or streaming-data flag
        // must be present.
        if (playabilityStatus == null && hasStreamingData == null) return null
        return buildString {
            // A missing status still prints as a dash, so the line keeps its leading slot.
            append(playabilityStatus ?: "—")
            playabilityReason?.takeIf { it.isNotBlank() }?.let { append(" — $it") }
            hasStreamingData?.let {
                append(if (it) " · streaming data yes" else " · no streaming data")
            }
            if (audioFormatCount != null || adaptiveFormatCount != null) {
                // An unknown count prints as 0, e.g. 2 audio and null adaptive gives "2 audio / 0
                // adaptive".
                append(" · ${audioFormatCount ?: 0} audio / ${adaptiveFormatCount ?: 0} adaptive")
            }
            if (sabrOnly == true) append(" · SABR-only")
        }
    }
}
