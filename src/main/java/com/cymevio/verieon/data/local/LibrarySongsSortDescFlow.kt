/*
 * Each collection subscribes to the preferences upstream and passes snapshots through
 * LibrarySongsSortDescCollector, emitting one Boolean per snapshot with no deduplication of
 * repeated values.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Library sort direction for songs.
 *
 * Missing → `true` (descending).
 */
internal class LibrarySongsSortDescFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(LibrarySongsSortDescCollector(collector, store))
    }
}
