/*
 * Room lookup, replacing write and delete for one video's stored EQ row, keyed by videoId.
 */
package com.cymevio.verieon.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface TrackEqDao {
    /**
     * Returns null when nothing is saved for that video.
     */
    @Query("SELECT * FROM track_eq WHERE videoId = :videoId LIMIT 1")
    suspend fun get(videoId: String): TrackEqEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: TrackEqEntity)

    @Query("DELETE FROM track_eq WHERE videoId = :videoId")
    suspend fun delete(videoId: String)
}
