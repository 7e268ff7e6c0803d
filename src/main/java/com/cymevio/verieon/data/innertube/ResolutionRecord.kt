package com.cymevio.verieon.data.innertube

/** One stream resolution for a video, with all of its attempts. */
data class ResolutionRecord(
    val videoId: String,
    val recordedAtMs: Long,
    val attempts: List<ResolutionAttempt>,
    val winnerClient: String?,
    val winnerFormat: StreamFormat?,
    /** Which pass produced the resolution. */
    val winnerPass: String,
)
