/*
 * Stores listening history in Room's history table and converts a row back into a Track.
 */
package com.cymevio.verieon.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.cymevio.verieon.model.Track

/**
 * videoId is the primary key, so the table holds at most one row per video.
 */
@Entity(tableName = "history")
data class HistoryEntity(
    @PrimaryKey val videoId: String,
    val title: String,
    val artist: String,
    val album: String?,
    val thumbnailUrl: String?,
    val durationSeconds: Long?,
    val playedAt: Long,
    val playCount: Int,
    val completed: Boolean,
) {
    /**
     * Omits playedAt, playCount and completed, so the Track keeps only the display fields and the
     * duration.
     */
    fun toTrack(): Track = Track(
        videoId = videoId,
        title = title,
        artist = artist,
        album = album,
        durationSeconds = durationSeconds,
        thumbnailUrl = thumbnailUrl,
    )
}
