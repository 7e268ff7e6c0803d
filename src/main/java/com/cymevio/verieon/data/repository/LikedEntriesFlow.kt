/*
 * Exposes liked-track entity lists as liked-entry lists by wrapping the upstream flow.
 */
package com.cymevio.verieon.data.repository

import com.cymevio.verieon.data.local.LikedTrackEntity
import com.cymevio.verieon.model.LikedEntry

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LikedEntriesFlow(
    private val upstream: Flow<List<LikedTrackEntity>>
) : Flow<List<LikedEntry>> {
    /**
     * Each call collects upstream anew, routing every emitted list through LikedEntriesCollector.
     */
    override suspend fun collect(collector: FlowCollector<List<LikedEntry>>) =
        upstream.collect(LikedEntriesCollector(collector))
}
