package com.cymevio.verieon.data.innertube

/**
 * A resolved playable stream.
 *
 * [clientName] records which client served the URL.
 */
data class ResolvedStream(
    val url: String,
    val format: StreamFormat,
    val clientName: String,
    /** User-Agent to send with [url]. */
    val userAgent: String,
    /** Epoch-ms at which [url] stops being usable. */
    val expiresAtMs: Long = 0L,
) {
    /** True once the resolved URL has passed its expiry and must be re-resolved. */
    fun isExpired(nowMs: Long): Boolean = nowMs >= expiresAtMs
}
