/*
 * A Flow<Boolean> whose collection runs the upstream Preferences flow through a
 * SpatialAudioCollector, yielding one flag per snapshot, false when unset.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SpatialAudioFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(SpatialAudioCollector(collector, store))
}
