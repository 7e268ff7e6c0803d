/*
 * Turns the app's library actions into Room DAO calls: liked tracks, playlists, play history and a
 * log of listening events. Reads are exposed as Flows that map rows to model objects and fall back
 * to an empty or neutral value when the DAO flow throws. Mutations write the primary table first
 * and then, for likes, playlist adds, plays, completions and skips, add an AiEventEntity row. The
 * event types "PLAY", "COMPLETE" and "SKIP" are skipped while the pauseListenHistory preference is
 * on. skipStats() later reads the SKIP rows back and aggregates them per videoId.
 */
package com.cymevio.verieon.data.repository

import com.cymevio.verieon.data.local.AiEventDao
import com.cymevio.verieon.data.local.AiEventEntity
import com.cymevio.verieon.data.local.HistoryDao
import com.cymevio.verieon.data.local.LikedTrackDao
import com.cymevio.verieon.data.local.PlaylistDao
import com.cymevio.verieon.data.local.PlaylistEntity
import com.cymevio.verieon.data.local.PreferencesStore
import com.cymevio.verieon.data.local.toHistoryEntity
import com.cymevio.verieon.data.local.toLikedTrackEntity
import com.cymevio.verieon.data.local.toPlaylistTrackEntity
import com.cymevio.verieon.domain.smartqueue.SmartQueueScorer
import com.cymevio.verieon.model.HistoryEntry
import com.cymevio.verieon.model.LikedEntry
import com.cymevio.verieon.model.Playlist
import com.cymevio.verieon.model.Track
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Room-backed [LibraryRepository]. Reads are [Flow]s; every mutation runs on [Dispatchers.IO].
 */
@Singleton
class RoomLibraryRepository @Inject constructor(
    internal val likedTrackDao: LikedTrackDao,
    internal val playlistDao: PlaylistDao,
    internal val historyDao: HistoryDao,
    private val aiEventDao: AiEventDao,
    private val preferencesStore: PreferencesStore,
) : LibraryRepository {

    /**
     * On an upstream error, catch emits one empty list and the flow then completes, so collectors
     * stop receiving updates rather than crashing.
     */
    override fun likedSongs(): Flow<List<Track>> =
        likedTrackDao.getAll().map { rows -> rows.map { it.toTrack() } }.catch { emit(emptyList()) }

    override fun likedEntries(): Flow<List<LikedEntry>> =
        LikedEntriesFlow(likedTrackDao.getAll())

    /**
     * Bulk like stamps every row with the same timestamp and, unlike like(), writes no LIKE
     * events.
     */
    override suspend fun likeTracks(tracks: List<Track>): Unit = withContext(Dispatchers.IO) {
        val now = System.currentTimeMillis()
        tracks.forEach { likedTrackDao.insert(it.toLikedTrackEntity(now)) }
    }

    override suspend fun addTracksToPlaylist(playlistId: Long, tracks: List<Track>): Unit =
        withContext(Dispatchers.IO) {
            // The next free position is read once and then incremented locally, so a batch of
            // three starting at 5 lands at positions 5, 6 and 7.
            var position = playlistDao.nextPosition(playlistId)
            val now = System.currentTimeMillis()
            tracks.forEach { track ->
                playlistDao.insertTrack(track.toPlaylistTrackEntity(playlistId, position++, now))
            }
            // The playlist is touched once after the whole batch, with the same timestamp as the
            // inserted rows.
            playlistDao.touch(playlistId, now)
        }

    override fun isLiked(videoId: String): Flow<Boolean> =
        likedTrackDao.isLiked(videoId).catch { emit(false) }

    /**
     * The liked row and the LIKE event each take their own clock reading, so their timestamps can
     * differ by a few milliseconds.
     */
    override suspend fun like(track: Track): Unit = withContext(Dispatchers.IO) {
        likedTrackDao.insert(track.toLikedTrackEntity(System.currentTimeMillis()))
        aiEventDao.insert(
            AiEventEntity(
                videoId = track.videoId,
                eventType = "LIKE",
                timestamp = System.currentTimeMillis(),
                contextJson = null,
            ),
        )
    }

    override suspend fun unlike(videoId: String): Unit = withContext(Dispatchers.IO) {
        likedTrackDao.delete(videoId)
    }

    /**
     * Returns the state after the toggle: false when the track was liked and is now removed, true
     * when it was just added.
     */
    override suspend fun toggleLike(track: Track): Boolean = withContext(Dispatchers.IO) {
        // Takes only the current value of the isLiked flow, so this is a one-shot read rather than
        // a subscription.
        val currentlyLiked = likedTrackDao.isLiked(track.videoId).first()
        if (currentlyLiked) {
            likedTrackDao.delete(track.videoId)
            false
        } else {
            likedTrackDao.insert(track.toLikedTrackEntity(System.currentTimeMillis()))
            // Only a new like is logged as an event.
            aiEventDao.insert(
                AiEventEntity(
                    videoId = track.videoId,
                    eventType = "LIKE",
                    timestamp = System.currentTimeMillis(),
                    contextJson = null,
                ),
            )
            true
        }
    }

    override fun playlists(): Flow<List<Playlist>> =
        playlistDao.getAllWithCounts().catch { emit(emptyList()) }

    override fun playlist(playlistId: Long): Flow<Playlist?> =
        playlistDao.getById(playlistId).catch { emit(null) }

    override fun playlistTracks(playlistId: Long): Flow<List<Track>> =
        playlistDao.getTracks(playlistId)
            .map { rows -> rows.map { it.toTrack() } }
            .catch { emit(emptyList()) }

    /**
     * The returned Long is whatever PlaylistDao.insert returns for the new row; created and
     * updated times start out equal.
     */
    override suspend fun createPlaylist(name: String): Long = withContext(Dispatchers.IO) {
        val now = System.currentTimeMillis()
        playlistDao.insert(PlaylistEntity(name = name, createdAt = now, updatedAt = now))
    }

    override suspend fun renamePlaylist(playlistId: Long, name: String): Unit = withContext(Dispatchers.IO) {
        playlistDao.rename(playlistId, name, System.currentTimeMillis())
    }

    override suspend fun deletePlaylist(playlistId: Long): Unit = withContext(Dispatchers.IO) {
        playlistDao.deleteById(playlistId)
    }

    override suspend fun addToPlaylist(playlistId: Long, track: Track): Unit = withContext(Dispatchers.IO) {
        // A single-track add uses the same positioning as addTracksToPlaylist, but unlike the
        // batch path it also logs an event.
        val position = playlistDao.nextPosition(playlistId)
        playlistDao.insertTrack(track.toPlaylistTrackEntity(playlistId, position, System.currentTimeMillis()))
        playlistDao.touch(playlistId, System.currentTimeMillis())
        // Adding to a playlist is logged as an ADD_TO_QUEUE event with the playlist id.
        aiEventDao.insert(
            AiEventEntity(
                videoId = track.videoId,
                eventType = "ADD_TO_QUEUE",
                timestamp = System.currentTimeMillis(),
                contextJson = org.json.JSONObject().put("playlistId", playlistId).toString(),
            ),
        )
    }

    /**
     * Removing a track still bumps the playlist's updated time, even when no row matched.
     */
    override suspend fun removeFromPlaylist(playlistId: Long, videoId: String): Unit =
        withContext(Dispatchers.IO) {
            playlistDao.deleteTrack(playlistId, videoId)
            playlistDao.touch(playlistId, System.currentTimeMillis())
        }

    override fun history(): Flow<List<Track>> =
        historyDao.getAll().map { rows -> rows.map { it.toTrack() } }.catch { emit(emptyList()) }

    override fun historyEntries(): Flow<List<HistoryEntry>> =
        HistoryEntriesFlow(historyDao.getAll()).catchHistoryEntries()

    /**
     * The pause check reads only the first value of the preference each time it is called.
     */
    override suspend fun recordPlay(track: Track): Unit = withContext(Dispatchers.IO) {
        // Paused history records no listening behavior at all.
        if (preferencesStore.pauseListenHistory.first()) return@withContext
        val now = System.currentTimeMillis()
        // The prior row is read only to carry its play count forward: an existing count of 3 is
        // written as 4, and a missing row is written as 1. completed is reset to false on every
        // play.
        val existing = historyDao.get(track.videoId)
        historyDao.insert(
            track.toHistoryEntity(
                playedAt = now,
                playCount = (existing?.playCount ?: 0) + 1,
                completed = false,
            ),
        )
        // The PLAY event reuses the same now value as the history row, so both carry one
        // timestamp.
        aiEventDao.insert(
            AiEventEntity(
                videoId = track.videoId,
                eventType = "PLAY",
                timestamp = now,
                contextJson = null,
            ),
        )
    }

    /**
     * Completion flips the flag on the existing history row and logs COMPLETE; both steps are
     * skipped while history is paused.
     */
    override suspend fun recordComplete(videoId: String): Unit = withContext(Dispatchers.IO) {
        if (preferencesStore.pauseListenHistory.first()) return@withContext
        historyDao.markCompleted(videoId)
        aiEventDao.insert(
            AiEventEntity(
                videoId = videoId,
                eventType = "COMPLETE",
                timestamp = System.currentTimeMillis(),
                contextJson = null,
            ),
        )
    }

    override suspend fun recordSkip(videoId: String, positionMs: Long, durationMs: Long): Unit =
        withContext(Dispatchers.IO) {
            if (preferencesStore.pauseListenHistory.first()) return@withContext
            // contextJson carries where in the track the skip happened; skipStats()
            // reads it to tell early skips apart.
            aiEventDao.insert(
                AiEventEntity(
                    videoId = videoId,
                    eventType = "SKIP",
                    timestamp = System.currentTimeMillis(),
                    contextJson = org.json.JSONObject()
                        .put("positionMs", positionMs)
                        .put("durationMs", durationMs)
                        .toString(),
                ),
            )
        }

    override suspend fun clearHistory(): Unit = withContext(Dispatchers.IO) {
        historyDao.deleteAll()
    }

    override suspend fun removeFromHistory(videoId: String): Unit = withContext(Dispatchers.IO) {
        historyDao.delete(videoId)
    }

    /**
     * Only liked rows are deleted here; playlist entries and history for these ids are left in
     * place.
     */
    override suspend fun removeFromLibrary(videoIds: List<String>): Unit = withContext(Dispatchers.IO) {
        videoIds.forEach { likedTrackDao.delete(it) }
    }

    override fun likedCount(): Flow<Int> = likedTrackDao.count().catch { emit(0) }

    override fun playlistCount(): Flow<Int> = playlistDao.count().catch { emit(0) }

    override fun historyCount(): Flow<Int> = historyDao.count().catch { emit(0) }

    /**
     * Builds a per-videoId tally in one pass over all SKIP events, counting each event once in
     * totalSkips and also in earlySkips when it qualifies.
     */
    override suspend fun skipStats(): Map<String, SkipStats> = withContext(Dispatchers.IO) {
        val result = mutableMapOf<String, SkipStats>()
        aiEventDao.getSkipEvents().forEach { event ->
            val prev = result[event.videoId] ?: SkipStats()
            // Parse the position context written by recordSkip(); a skip is EARLY when it
            // happened in the first 10s or within the first 10% of the track.
            val isEarly = runCatching {
                val ctx = event.contextJson ?: return@runCatching false
                val obj = org.json.JSONObject(ctx)
                // A missing positionMs defaults to -1, which fails the pos >= 0 test, and a
                // missing durationMs defaults to 0, which disables the percentage test; malformed
                // JSON makes runCatching fall back to not early.
                val pos = obj.optLong("positionMs", -1L)
                val dur = obj.optLong("durationMs", 0L)
                // pos * 10 < dur is the 10% test without division: positionMs 15000 and durationMs
                // 200000 give 150000 < 200000, which is early whatever the window is, while 50000
                // of 200000 counts as early only if it falls inside EARLY_SKIP_WINDOW_MS.
                pos >= 0 && (pos < SmartQueueScorer.EARLY_SKIP_WINDOW_MS || (dur > 0 && pos * 10 < dur))
            }.getOrDefault(false)
            result[event.videoId] = SkipStats(
                totalSkips = prev.totalSkips + 1,
                earlySkips = prev.earlySkips + if (isEarly) 1 else 0,
            )
        }
        // Videos with no SKIP events have no key at all, so callers get null from the map rather
        // than a zero SkipStats.
        result
    }

    override suspend fun playCount(videoId: String): Int = withContext(Dispatchers.IO) {
        // Returns 0 when the track has no history row, for example after clearHistory() or while
        // history was paused.
        historyDao.get(videoId)?.playCount ?: 0
    }
}
