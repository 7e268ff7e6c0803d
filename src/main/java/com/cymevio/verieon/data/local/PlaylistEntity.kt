package com.cymevio.verieon.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/** User-created playlist. Tracks live in [PlaylistTrackEntity], addressed by playlistId. */
@Entity(tableName = "playlists")
data class PlaylistEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val createdAt: Long,
    val updatedAt: Long,
)
