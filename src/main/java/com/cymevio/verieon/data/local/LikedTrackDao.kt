package com.cymevio.verieon.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface LikedTrackDao {
    /** Re-emits whenever a like/unlike changes the table; newest-liked first. */
    @Query("SELECT * FROM liked_tracks ORDER BY likedAt DESC")
    fun getAll(): Flow<List<LikedTrackEntity>>

    /** True while [videoId] is liked. */
    @Query("SELECT EXISTS(SELECT 1 FROM liked_tracks WHERE videoId = :videoId)")
    fun isLiked(videoId: String): Flow<Boolean>

    /**
     * REPLACE means re-liking an already-liked video overwrites its row, so likedAt takes the new
     * time and it sorts first again.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(track: LikedTrackEntity)

    /**
     * Unliking a video that isn't liked deletes nothing.
     */
    @Query("DELETE FROM liked_tracks WHERE videoId = :videoId")
    suspend fun delete(videoId: String)

    /** Number of liked tracks. */
    @Query("SELECT COUNT(*) FROM liked_tracks")
    fun count(): Flow<Int>
}
