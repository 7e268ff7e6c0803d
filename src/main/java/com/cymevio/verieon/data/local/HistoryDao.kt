/*
 * Keeps one history row per videoId, because insert replaces any existing row for the same track.
 * getAll (newest play first) and count re-emit whenever the table changes.
 */
package com.cymevio.verieon.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface HistoryDao {
    @Query("SELECT * FROM history ORDER BY playedAt DESC")
    fun getAll(): Flow<List<HistoryEntity>>

    @Query("SELECT * FROM history WHERE videoId = :videoId")
    suspend fun get(videoId: String): HistoryEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entry: HistoryEntity)

    @Query("DELETE FROM history WHERE videoId = :videoId")
    suspend fun delete(videoId: String)

    @Query("DELETE FROM history")
    suspend fun deleteAll()

    @Query("SELECT COUNT(*) FROM history")
    fun count(): Flow<Int>

    /**
     * Sets only the completed flag and does nothing when the track has no row.
     */
    @Query("UPDATE history SET completed = 1 WHERE videoId = :videoId")
    suspend fun markCompleted(videoId: String)
}
