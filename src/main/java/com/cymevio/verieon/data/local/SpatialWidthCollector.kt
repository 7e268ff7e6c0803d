/*
 * Maps each Preferences snapshot to the spatial width integer under the store's key, emitting 50
 * when nothing is stored.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SpatialWidthCollector(
    private val collector: FlowCollector<Int>,
    private val store: PreferencesStore
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        collector.emit(value[store.spatialWidthKey] ?: 50)
    }
}
