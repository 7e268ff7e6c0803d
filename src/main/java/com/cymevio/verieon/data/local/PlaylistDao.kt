/*
 * Reads and writes user playlists and their ordered track entries through Room, with Flow queries
 * for live lists and suspend functions for writes. Playlist summaries map straight into the
 * Playlist model, and a correlated subquery counts each playlist's entries in playlist_tracks.
 */
package com.cymevio.verieon.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.cymevio.verieon.model.Playlist

import kotlinx.coroutines.flow.Flow

@Dao
interface PlaylistDao {
    /**
     * Lists the most recently updated playlists first, so touch and rename move a playlist to the
     * top; a playlist with no entries gets trackCount 0.
     */
    @Query(
        "SELECT p.id, p.name, p.createdAt, p.updatedAt, " +
            "(SELECT COUNT(*) FROM playlist_tracks t WHERE t.playlistId = p.id) AS trackCount " +
            "FROM playlists p ORDER BY p.updatedAt DESC",
    )
    fun getAllWithCounts(): Flow<List<Playlist>>

    @Query("SELECT COUNT(*) FROM playlists")
    fun count(): Flow<Int>

    /**
     * Emits null while no playlist has this id.
     */
    @Query(
        "SELECT p.id, p.name, p.createdAt, p.updatedAt, " +
            "(SELECT COUNT(*) FROM playlist_tracks t WHERE t.playlistId = p.id) AS trackCount " +
            "FROM playlists p WHERE p.id = :playlistId",
    )
    fun getById(playlistId: Long): Flow<Playlist?>

    @Query("SELECT * FROM playlist_tracks WHERE playlistId = :playlistId ORDER BY position ASC")
    fun getTracks(playlistId: Long): Flow<List<PlaylistTrackEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(playlist: PlaylistEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTrack(track: PlaylistTrackEntity)

    @Query("DELETE FROM playlists WHERE id = :playlistId")
    suspend fun deleteById(playlistId: Long)

    /**
     * Leaves the other entries' positions unchanged, so gaps can remain in the order.
     */
    @Query("DELETE FROM playlist_tracks WHERE playlistId = :playlistId AND videoId = :videoId")
    suspend fun deleteTrack(playlistId: Long, videoId: String)

    /**
     * Gives one past the highest position, or 0 for an empty playlist; for example, positions 0, 1
     * and 4 give 5.
     */
    @Query("SELECT COALESCE(MAX(position) + 1, 0) FROM playlist_tracks WHERE playlistId = :playlistId")
    suspend fun nextPosition(playlistId: Long): Int

    @Query("UPDATE playlists SET updatedAt = :updatedAt WHERE id = :playlistId")
    suspend fun touch(playlistId: Long, updatedAt: Long)

    @Query("UPDATE playlists SET name = :name, updatedAt = :updatedAt WHERE id = :playlistId")
    suspend fun rename(playlistId: Long, name: String, updatedAt: Long)
}
