/*
 * Feeds playlist-track entity lists into a collector of tracks, converting each entry with toTrack
 * while keeping list order.
 */
package com.cymevio.verieon.data.repository

import com.cymevio.verieon.data.local.PlaylistTrackEntity
import com.cymevio.verieon.model.Track

import kotlinx.coroutines.flow.FlowCollector

private class PlaylistTracksCollector(
    private val collector: FlowCollector<List<Track>>
) : FlowCollector<List<PlaylistTrackEntity>> {
    override suspend fun emit(value: List<PlaylistTrackEntity>) =
        collector.emit(value.map { it.toTrack() })
}
