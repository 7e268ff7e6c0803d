/*
 * Converts a stored lyrics row into the parsed LyricsData form.
 */
package com.cymevio.verieon.data.repository

import com.cymevio.verieon.data.local.LyricsEntity
import com.cymevio.verieon.model.LrcParser
import com.cymevio.verieon.model.LyricsData

/**
 * syncedLines is null both when no LRC text is stored and when parsing yields no lines, so an
 * empty parse looks the same as missing synced lyrics.
 */
fun LyricsEntity.toLyricsData(): LyricsData =
    LyricsData(
        syncedLines = syncedLrc?.let(LrcParser::parse)?.takeIf { it.isNotEmpty() },
        plainText = plainText,
        provider = provider,
    )
