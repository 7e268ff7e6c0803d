package com.cymevio.verieon.data.repository

import com.cymevio.verieon.data.local.PlaylistTrackEntity
import com.cymevio.verieon.model.Track
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps each emitted list of playlist rows to the tracks they hold.
internal class RoomLibraryRepositoryPlaylistTracksFlow(private val upstream: Flow<List<PlaylistTrackEntity>>): Flow<List<Track>> {
    override suspend fun collect(collector: FlowCollector<List<Track>>) {
        // Each upstream list gives exactly one emission, in the same order. Empty rows emit an
        // empty list rather than nothing.
        upstream.collect { rows -> collector.emit(rows.map { it.toTrack() }) }
    }
}
