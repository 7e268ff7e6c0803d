/*
 * Room queries that observe, add and clear saved searches.
 */
package com.cymevio.verieon.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface RecentSearchDao {
    @Query("SELECT * FROM recent_searches ORDER BY timestamp DESC")
    fun getAll(): Flow<List<RecentSearch>>

    /**
     * The query is the primary key, so repeating a search replaces its row with the new timestamp.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(search: RecentSearch)

    @Query("DELETE FROM recent_searches")
    suspend fun deleteAll()
}
