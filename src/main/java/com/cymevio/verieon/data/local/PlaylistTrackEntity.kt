/*
 * Holds one playlist entry as a Room row keyed by playlist and video, removed with its playlist,
 * and maps it back to a Track.
 */
package com.cymevio.verieon.data.local

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import com.cymevio.verieon.model.Track

/**
 * The composite key lets a video appear at most once per playlist, so inserting it again into the
 * same playlist conflicts with the existing row.
 */
@Entity(
    tableName = "playlist_tracks",
    primaryKeys = ["playlistId", "videoId"],
    foreignKeys = [ForeignKey(
        entity = PlaylistEntity::class,
        parentColumns = ["id"],
        childColumns = ["playlistId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("playlistId")]
)
data class PlaylistTrackEntity(
    val playlistId: Long,
    val videoId: String,
    val position: Int,
    val title: String,
    val artist: String,
    val album: String?,
    val thumbnailUrl: String?,
    val durationSeconds: Long?,
    val addedAt: Long
) {
    /**
     * Drops position, addedAt and playlistId, so ordering must be applied before converting.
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
