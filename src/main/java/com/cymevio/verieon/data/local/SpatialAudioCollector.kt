/*
 * Emits the spatial-audio flag for every Preferences snapshot, using false when the store's
 * spatialAudioKey has no stored value.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SpatialAudioCollector(
    private val collector: FlowCollector<Boolean>,
    private val store: PreferencesStore
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        collector.emit(value[store.spatialAudioKey] ?: false)
    }
}
