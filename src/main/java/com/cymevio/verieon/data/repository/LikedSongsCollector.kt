/*
 * Feeds liked-track entity lists into a collector of tracks by converting each entity with
 * toTrack.
 */
package com.cymevio.verieon.data.repository

import com.cymevio.verieon.data.local.LikedTrackEntity
import com.cymevio.verieon.model.Track

import kotlinx.coroutines.flow.FlowCollector

internal class LikedSongsCollector(
    private val collector: FlowCollector<List<Track>>
) : FlowCollector<List<LikedTrackEntity>> {
    /**
     * Empty lists still pass through, as empty track lists.
     */
    override suspend fun emit(value: List<LikedTrackEntity>) =
        collector.emit(value.map { it.toTrack() })
}
