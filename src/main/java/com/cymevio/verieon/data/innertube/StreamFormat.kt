package com.cymevio.verieon.data.innertube

/** A single resolved stream format. */
data class StreamFormat(
    val itag: Int,
    val mimeType: String,
    val bitrate: Long,
    /** Resolved stream URL. */
    val url: String,
)
