/*
 * Lets lists of liked-track entities be fed straight into a collector that expects liked entries.
 */
package com.cymevio.verieon.data.repository

import com.cymevio.verieon.data.local.LikedTrackEntity
import com.cymevio.verieon.model.LikedEntry

import kotlinx.coroutines.flow.FlowCollector

internal class LikedEntriesCollector(
    private val collector: FlowCollector<List<LikedEntry>>
) : FlowCollector<List<LikedTrackEntity>> {
    /**
     * Maps each entity, in order, to its track paired with its likedAt time.
     */
    override suspend fun emit(value: List<LikedTrackEntity>) =
        collector.emit(value.map { entity -> LikedEntry(entity.toTrack(), entity.likedAt) })
}
