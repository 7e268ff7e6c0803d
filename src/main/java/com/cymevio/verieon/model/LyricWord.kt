/*
 * One lyric word, with its start and end in milliseconds.
 */
package com.cymevio.verieon.model

data class LyricWord(
    val startMs: Long,
    val endMs: Long,
    val text: String,
)
