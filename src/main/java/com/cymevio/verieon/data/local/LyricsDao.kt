package com.cymevio.verieon.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * insert with REPLACE rewrites the whole row, including any translations already stored for that
 * videoId.
 */
@Dao
interface LyricsDao {
    /** Live lookup — re-emits when the row changes. */
    @Query("SELECT * FROM lyrics WHERE videoId = :videoId")
    fun getFlow(videoId: String): Flow<LyricsEntity?>

    /**
     * One-shot read; null when nothing is cached for videoId.
     */
    @Query("SELECT * FROM lyrics WHERE videoId = :videoId")
    suspend fun get(videoId: String): LyricsEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: LyricsEntity)

    /** Fill in a computed translation without clobbering the rest of the row. */
    @Query("UPDATE lyrics SET translatedHi = :translated WHERE videoId = :videoId")
    suspend fun setTranslatedHi(videoId: String, translated: String)

    /** Same, for [LyricsEntity.translatedEn]. */
    @Query("UPDATE lyrics SET translatedEn = :translated WHERE videoId = :videoId")
    suspend fun setTranslatedEn(videoId: String, translated: String)

    /**
     * Removes the cached lyrics together with both translations.
     */
    @Query("DELETE FROM lyrics WHERE videoId = :videoId")
    suspend fun delete(videoId: String)
}
