package com.cymevio.verieon.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.cymevio.verieon.model.Track

/**
 * A track the user has liked. Self-contained (title/artist/thumbnail inlined), like
 * [PlaylistTrackEntity].
 */
@Entity(tableName = "liked_tracks")
data class LikedTrackEntity(
    @PrimaryKey val videoId: String,
    val title: String,
    val artist: String,
    val album: String?,
    val thumbnailUrl: String?,
    val durationSeconds: Long?,
    /** Epoch millis the track was liked. */
    val likedAt: Long,
) {
    /**
     * likedAt is dropped, so the resulting Track does not record when it was liked.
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
