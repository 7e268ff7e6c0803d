package com.cymevio.verieon.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One cached lyrics lookup per video, plus computed translations.
 *   • [syncedLrc]/[plainText] — the raw source text (either may be null).
 *   • [translatedHi]          — a cached translation, filled in later.
 *   • [translatedEn]          — a cached translation, filled in later.
 */
@Entity(tableName = "lyrics")
data class LyricsEntity(
    @PrimaryKey val videoId: String,
    val syncedLrc: String?,
    val plainText: String?,
    val translatedHi: String?,
    val translatedEn: String?,
    val provider: String,
    val fetchedAt: Long,
)
