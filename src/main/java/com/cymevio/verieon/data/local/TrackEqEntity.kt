package com.cymevio.verieon.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

// Per-track EQ setting, keyed by video id.
@Entity(tableName = "track_eq")
data class TrackEqEntity(
    @PrimaryKey val videoId: String,
    val presetOrBands: String
)
