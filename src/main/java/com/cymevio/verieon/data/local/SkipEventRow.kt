/*
 * Pairs a video id with optional JSON context text, which may be null.
 */
package com.cymevio.verieon.data.local

data class SkipEventRow(
    val videoId: String,
    val contextJson: String?
)
