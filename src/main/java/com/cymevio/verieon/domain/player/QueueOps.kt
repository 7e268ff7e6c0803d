package com.cymevio.verieon.domain.player

import com.cymevio.verieon.model.Track
import kotlin.ranges.coerceAtMost
import kotlin.ranges.coerceIn

/**
 * Pure Kotlin queue-manipulation helpers.
 *
 * Each operation returns a new list, or the input list unchanged when the operation
 * does not apply.
 */
object QueueOps {

    /**
     * Inserts [track] immediately after [currentIndex], clamped to the valid range
     * [0, queue.size]. Does not alter the current index or move the playing track.
     *
     * An empty queue yields a single-item list.
     */
    fun enqueueNext(queue: List<Track>, currentIndex: Int, track: Track): List<Track> {
        // Tracks with a blank videoId are ignored.
        if (track.videoId.isBlank()) return queue
        if (queue.isEmpty()) return listOf(track)
        // A currentIndex of -1 inserts at 0, and an index past the end appends. With 3 tracks and
        // currentIndex 1, the track goes in at 2.
        val insertAt = (currentIndex + 1).coerceIn(0, queue.size)
        return queue.toMutableList().apply { add(insertAt, track) }
    }

    /**
     * Appends [track] to the end of [queue]. Tracks with a blank videoId are ignored.
     */
    fun enqueue(queue: List<Track>, track: Track): List<Track> =
        if (track.videoId.isBlank()) queue else queue + track

    /**
     * Bulk-appends [tracks] to the end of [queue] in provided order.
     *
     * Items with a blank [Track.videoId] are filtered out.
     */
    fun enqueueAll(queue: List<Track>, tracks: List<Track>): List<Track> {
        val valid = tracks.filter { it.videoId.isNotBlank() }
        // When nothing is valid, the same list instance is returned.
        return if (valid.isEmpty()) queue else queue + valid
    }

    /**
     * Moves the item at [from] to [to] in the queue. Returns the original list unchanged if
     * either index is out of range or the indices are equal.
     */
    fun move(queue: List<Track>, from: Int, to: Int): List<Track> {
        if (from !in queue.indices || to !in queue.indices || from == to) return queue
        return queue.toMutableList().apply {
            // The item is taken out first, so `to` indexes the shorter list. Moving 0 to 2 in
            // [A,B,C] gives [B,C,A].
            val moved = removeAt(from)
            add(to, moved)
        }
    }

    /**
     * Computes the post-move value of an external "current index" pointer that refers
     * to an element within the list being reordered. Follows the element (drag-and-drop
     * semantics): if the current element was moved from [from] to [to], the pointer now
     * points at [to]; if the current element sits between [from] and [to], its index
     * shifts by one in the opposite direction; otherwise it is unchanged.
     */
    fun currentIndexAfterMove(currentIndex: Int, from: Int, to: Int): Int = when {
        from == currentIndex -> to
        from < currentIndex && to >= currentIndex -> currentIndex - 1
        // With from 3, to 1 and current 2, the current item shifts right to 3.
        from > currentIndex && to <= currentIndex -> currentIndex + 1
        else -> currentIndex
    }

    /**
     * Removes the item at [index] from [queue]. Returns the original list unchanged when
     * [index] is out of range.
     */
    fun remove(queue: List<Track>, index: Int): List<Track> {
        if (index !in queue.indices) return queue
        return queue.toMutableList().apply { removeAt(index) }
    }

    /**
     * Computes the new current-index value after removing the element at [removedIndex]
     * from a list of size [newSize] whose previous current index was [currentIndex].
     *
     * Semantics:
     *  - Removing a track BEFORE the current track decreases the current index by 1
     *    (the selected track does not change).
     *  - Removing the current track keeps the index but clamps it to the end of the
     *    new list (i.e. the next track slides into that slot).
     *  - Removing a track AFTER the current track leaves the index unchanged.
     *  - An empty result resets the index to 0.
     */
    fun currentIndexAfterRemove(currentIndex: Int, removedIndex: Int, newSize: Int): Int {
        if (newSize <= 0) return 0
        val raw = when {
            removedIndex < currentIndex -> currentIndex - 1
            // Removing the last track while it is current steps back. With current 4 and newSize
            // 4, the result is 3.
            removedIndex == currentIndex -> currentIndex.coerceAtMost(newSize - 1)
            else -> currentIndex
        }
        // This also clamps a currentIndex that was already out of range, such as a negative value.
        return raw.coerceIn(0, newSize - 1)
    }
}
