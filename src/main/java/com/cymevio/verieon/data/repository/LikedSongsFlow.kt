/*
 * Presents liked-track entity lists as track lists by delegating each collection to the upstream
 * flow through LikedSongsCollector.
 */
package com.cymevio.verieon.data.repository

import com.cymevio.verieon.data.local.LikedTrackEntity
import com.cymevio.verieon.model.Track

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class LikedSongsFlow(
    private val upstream: Flow<List<LikedTrackEntity>>
) : Flow<List<Track>> {
    override suspend fun collect(collector: FlowCollector<List<Track>>) =
        upstream.collect(LikedSongsCollector(collector))
}
