/*
 * Maps each list of stored history rows to a list of tracks as upstream emits it, keeping order
 * and size.
 */
package com.cymevio.verieon.data.repository

import com.cymevio.verieon.data.local.HistoryEntity
import com.cymevio.verieon.model.Track
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HistoryTracksFlow(
    private val upstream: Flow<List<HistoryEntity>>,
) : Flow<List<Track>> {
    override suspend fun collect(collector: FlowCollector<List<Track>>) {
        upstream.collect { list -> collector.emit(list.map { it.toTrack() }) }
    }
}
