/*
 * A Flow<Int> that collects the upstream Preferences flow through a SpatialWidthCollector, so each
 * snapshot emits one width value, 50 when unset.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SpatialWidthFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore
) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) =
        upstream.collect(SpatialWidthCollector(collector, store))
}
