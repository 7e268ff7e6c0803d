package com.cymevio.verieon.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A raw AI signal logged from the player. */
@Entity(tableName = "ai_events", indices = [Index("videoId")])
data class AiEventEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val videoId: String,
    val eventType: String,
    val timestamp: Long,
    val contextJson: String?     // optional extra context as JSON
)
