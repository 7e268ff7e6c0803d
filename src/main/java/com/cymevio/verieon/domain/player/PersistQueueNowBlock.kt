package com.cymevio.verieon.domain.player

import com.cymevio.verieon.model.Track

/**
 * Persists the full queue snapshot, or clears the stored snapshot when the queue is empty.
 *
 * Failures are swallowed silently so playback never crashes due to persistence failures.
 */
internal class PersistQueueNowBlock(
    private val tracks: List<Track>,
    private val manager: PlayerManager,
    private val index: Int,
    private val position: Long,
) {
    suspend operator fun invoke() {
        try {
            // An empty queue clears the stored snapshot instead of saving an empty list.
            if (tracks.isEmpty()) {
                manager.queuePersistence.clear()
            } else {
                manager.queuePersistence.save(tracks, index, position)
            }
        } catch (_: Exception) {
            // Swallow: persistence must never crash playback.
        }
    }
}
