/*
 * Each collection subscribes to the preferences upstream and routes snapshots through
 * LibraryGridSizeCollector, emitting one grid-size string per snapshot, including repeats of an
 * unchanged value.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Library grid size, persisted as a String.
 * Missing → `"big"`.
 */
internal class LibraryGridSizeFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(LibraryGridSizeCollector(collector, store))
    }
}
