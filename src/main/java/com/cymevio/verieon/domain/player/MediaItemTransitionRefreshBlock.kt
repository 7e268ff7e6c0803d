package com.cymevio.verieon.domain.player

import com.cymevio.verieon.model.Track

/**
 * Refreshes smart-queue suggestions on a media item transition.
 *
 * Failures are swallowed silently.
 */
internal class MediaItemTransitionRefreshBlock(
    private val manager: PlayerManager,
    private val track: Track,
) {
    suspend operator fun invoke() {
        // Errors from refreshing suggestions are dropped, so a transition never fails because of
        // them.
        runCatching {
            manager.smartQueueEngine.refreshSuggestions(track, manager._queue.value)
        }
    }
}
