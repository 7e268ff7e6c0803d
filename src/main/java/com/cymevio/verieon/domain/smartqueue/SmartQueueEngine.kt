package com.cymevio.verieon.domain.smartqueue

import com.cymevio.verieon.data.local.PreferencesStore
import com.cymevio.verieon.data.repository.LibraryRepository
import com.cymevio.verieon.domain.smartqueue.SmartQueueScorer.ListeningHistory
import com.cymevio.verieon.domain.smartqueue.SmartQueueScorer.ScoredTrack
import com.cymevio.verieon.domain.smartqueue.SmartQueueScorer.TrackHistory
import com.cymevio.verieon.model.HistoryEntry
import com.cymevio.verieon.model.Track
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first

/**
 * Smart Auto-Queue engine.
 *
 * Works purely on [Track]s: it pulls the candidate pool from
 * [LibraryRepository] (liked songs + play history) and ranks it with
 * [SmartQueueScorer].
 *
 * Every persistence read is wrapped in runCatching so a failure degrades
 * to "no suggestion this time" rather than an exception.
 */
@Singleton
class SmartQueueEngine @Inject constructor(
    private val libraryRepository: LibraryRepository,
    private val preferencesStore: PreferencesStore,
) {
    private val _suggestions = MutableStateFlow<List<ScoredTrack>>(emptyList())
    val suggestions: StateFlow<List<ScoredTrack>> = _suggestions.asStateFlow()

    val smartQueueEnabled: Flow<Boolean> = preferencesStore.smartQueueEnabled

    /**
     * A failed preference read counts as enabled, so a storage error leaves Smart Queue on.
     */
    suspend fun isEnabled(): Boolean =
        runCatching { preferencesStore.smartQueueEnabled.first() }.getOrDefault(true)

    /**
     * Rebuilds the suggestions list for the given current track and manual queue.
     */
    suspend fun refreshSuggestions(current: Track?, manualQueue: List<Track>) {
        if (current == null) {
            _suggestions.value = emptyList()
            return
        }
        if (!isEnabled()) {
            _suggestions.value = emptyList()
            return
        }

        // Any read or ranking failure clears the suggestions instead of keeping the previous list.
        _suggestions.value = runCatching { rankFor(current, manualQueue) }
            .onFailure { if (it is CancellationException) throw it }
            .getOrDefault(emptyList())
    }

    /**
     * Picks the single best "next" track.
     * Returns null when Smart Queue is off, ranking fails, or there is no
     * candidate.
     */
    suspend fun pickNext(current: Track?, manualQueue: List<Track>): Track? {
        // Unlike refreshSuggestions, a null current track is not rejected here and is passed on to
        // the scorer.
        if (!isEnabled()) return null
        return runCatching { rankFor(current, manualQueue).firstOrNull()?.track }.getOrNull()
    }

    /**
     * Builds the candidate pool + per-track history and runs
     * [SmartQueueScorer.rank] against it. Shared by [refreshSuggestions]
     * and [pickNext].
     */
    private suspend fun rankFor(current: Track?, manualQueue: List<Track>): List<ScoredTrack> {
        // Only the current snapshot is taken; later changes are not observed.
        val likedSongs = libraryRepository.likedSongs().first()
        val historyEntries = libraryRepository.historyEntries().first()
        val skipStats = libraryRepository.skipStats()

        val likedIds = likedSongs.map(Track::videoId).toSet()
        // If history holds two entries with the same videoId, associate keeps the later one.
        val historyById = historyEntries.associate { entry ->
            val stats = skipStats[entry.track.videoId]
            // Tracks with no skip stats count as zero skips.
            entry.track.videoId to TrackHistory(
                playCount = entry.playCount,
                completedLastPlay = entry.completed,
                liked = entry.track.videoId in likedIds,
                totalSkips = stats?.totalSkips ?: 0,
                earlySkips = stats?.earlySkips ?: 0,
            )
        }.toMutableMap()
        // Make sure anything liked but never played (no history row yet) is
        // still in the history map, marked as liked.
        likedSongs.forEach { track ->
            historyById.putIfAbsent(track.videoId, TrackHistory(liked = true))
        }

        // Liked songs go first, so distinctBy keeps the liked copy of a duplicate and the 200 cap
        // fills with liked songs before history. For example, 150 liked plus 100 history with 20
        // shared gives 230 distinct, and the last 30 history-only tracks are dropped.
        val pool = (likedSongs + historyEntries.map(HistoryEntry::track))
            .distinctBy(Track::videoId)
            .take(200)

        return SmartQueueScorer.rank(
            candidateTracks = pool,
            current = SmartQueueScorer.toFeatures(current),
            history = ListeningHistory(historyById),
            excludeVideoIds = manualQueue.map(Track::videoId).toSet(),
        )
    }
}
