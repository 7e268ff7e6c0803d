/*
 * Adapts a flow of stored history rows into a flow of history entries, mapping each emitted list
 * as it arrives.
 */
package com.cymevio.verieon.data.repository

import com.cymevio.verieon.data.local.HistoryEntity
import com.cymevio.verieon.model.HistoryEntry
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HistoryEntriesFlow(
    private val upstream: Flow<List<HistoryEntity>>,
) : Flow<List<HistoryEntry>> {
    override suspend fun collect(collector: FlowCollector<List<HistoryEntry>>) {
        // One output list per upstream list, same order and size; upstream errors propagate to the
        // collector.
        upstream.collect { list ->
            collector.emit(
                list.map { h ->
                    HistoryEntry(
                        track = h.toTrack(),
                        playCount = h.playCount,
                        playedAt = h.playedAt,
                        completed = h.completed,
                    )
                },
            )
        }
    }
}
