/*
 * Declares the library contract for likes, playlists, play history and play/skip statistics. Reads
 * are exposed as Flows that callers observe, while every change and every statistics query is a
 * suspend function. Counts for each section are also offered as separate flows.
 */
package com.cymevio.verieon.data.repository

import com.cymevio.verieon.model.HistoryEntry
import com.cymevio.verieon.model.LikedEntry
import com.cymevio.verieon.model.Playlist
import com.cymevio.verieon.model.Track

import kotlinx.coroutines.flow.Flow

/**
 * Holds 10_000 milliseconds, which is ten seconds. Because it is a private top-level declaration,
 * it is visible only inside this file.
 */
private const val EARLY_SKIP_WINDOW_MS = 10_000L

/**
 * Library operations: likes, playlists, play history, and play/skip statistics.
 */
interface LibraryRepository {
    // ---- likes ----
    fun likedSongs(): Flow<List<Track>>
    fun likedEntries(): Flow<List<LikedEntry>>
    fun isLiked(videoId: String): Flow<Boolean>
    suspend fun like(track: Track)
    suspend fun likeTracks(tracks: List<Track>)
    suspend fun unlike(videoId: String)
    suspend fun toggleLike(track: Track): Boolean

    // ---- playlists ----
    fun playlists(): Flow<List<Playlist>>
    fun playlist(playlistId: Long): Flow<Playlist?>
    fun playlistTracks(playlistId: Long): Flow<List<Track>>
    /**
     * Returns a Long, the same type that the other playlist methods take as playlistId.
     */
    suspend fun createPlaylist(name: String): Long
    suspend fun renamePlaylist(playlistId: Long, name: String)
    suspend fun deletePlaylist(playlistId: Long)
    suspend fun addToPlaylist(playlistId: Long, track: Track)
    suspend fun addTracksToPlaylist(playlistId: Long, tracks: List<Track>)
    suspend fun removeFromPlaylist(playlistId: Long, videoId: String)

    // ---- history + play statistics ----
    fun history(): Flow<List<Track>>
    fun historyEntries(): Flow<List<HistoryEntry>>
    suspend fun recordPlay(track: Track)
    suspend fun removeFromHistory(videoId: String)
    suspend fun clearHistory()
    /**
     * Takes a batch of videoIds in a single call instead of one id at a time.
     */
    suspend fun removeFromLibrary(videoIds: List<String>)
    /** Logs a skip at [positionMs] of a track lasting [durationMs]. */
    suspend fun recordSkip(videoId: String, positionMs: Long, durationMs: Long)
    suspend fun recordComplete(videoId: String)
    suspend fun playCount(videoId: String): Int
    suspend fun skipStats(): Map<String, SkipStats>

    // ---- library counts ----
    fun likedCount(): Flow<Int>
    fun playlistCount(): Flow<Int>
    fun historyCount(): Flow<Int>
}
