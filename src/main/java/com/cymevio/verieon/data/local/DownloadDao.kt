/*
 * Stores one download row per videoId and tracks its progress. A row is inserted, replacing any
 * earlier row for the same track, then updated in place by updateProgress, updateStatus or fail.
 * The Flow queries re-emit whenever the downloads table changes.
 */
package com.cymevio.verieon.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface DownloadDao {
    @Query("SELECT * FROM downloads ORDER BY downloadedAt DESC")
    fun getAll(): Flow<List<DownloadEntity>>

    @Query("SELECT * FROM downloads WHERE videoId = :videoId")
    suspend fun get(videoId: String): DownloadEntity?

    @Query("SELECT * FROM downloads WHERE videoId = :videoId")
    fun getFlow(videoId: String): Flow<DownloadEntity?>

    /**
     * Matches the stored status string exactly, such as "COMPLETED".
     */
    @Query("SELECT * FROM downloads WHERE status = :status")
    suspend fun getByStatus(status: String): List<DownloadEntity>

    @Query("SELECT * FROM downloads")
    suspend fun getAllOnce(): List<DownloadEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: DownloadEntity)

    /**
     * Removes only the row; the file at filePath is left on disk.
     */
    @Query("DELETE FROM downloads WHERE videoId = :videoId")
    suspend fun delete(videoId: String)

    /**
     * Overwrites status together with both byte counters in one statement.
     */
    @Query("UPDATE downloads SET status = :status, fileSizeBytes = :bytes, totalBytes = :total WHERE videoId = :videoId")
    suspend fun updateProgress(videoId: String, status: String, bytes: Long, total: Long)

    @Query("UPDATE downloads SET status = :status WHERE videoId = :videoId")
    suspend fun updateStatus(videoId: String, status: String)

    @Query("UPDATE downloads SET status = :status, errorMessage = :error WHERE videoId = :videoId")
    suspend fun fail(videoId: String, status: String, error: String?)

    /**
     * Counts only rows whose status is exactly 'COMPLETED', so queued, running or failed rows are
     * excluded.
     */
    @Query("SELECT COUNT(*) FROM downloads WHERE status = 'COMPLETED'")
    fun completedCount(): Flow<Int>

    /**
     * COALESCE turns the NULL that SUM gives over no completed rows into 0.
     */
    @Query("SELECT COALESCE(SUM(fileSizeBytes), 0) FROM downloads WHERE status = 'COMPLETED'")
    fun completedBytes(): Flow<Long>
}
