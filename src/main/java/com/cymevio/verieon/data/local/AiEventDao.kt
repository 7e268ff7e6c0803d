/*
 * Records player AI events and reads skip events back, newest first.
 */
package com.cymevio.verieon.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface AiEventDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(event: AiEventEntity)

    /**
     * The LEFT JOIN keeps skips that have no matching history row, and their title and artist come
     * back as SQL NULL.
     */
    @Query("""
        SELECT e.videoId, h.title, h.artist, e.timestamp, e.eventType
        FROM ai_events e
        LEFT JOIN history h ON e.videoId = h.videoId
        WHERE e.eventType = 'skip'
        ORDER BY e.timestamp DESC
    """)
    suspend fun getSkipEvents(): List<SkipEventRow>
}
