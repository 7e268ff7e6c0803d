/*
 * Forwards the crop-artwork flag from each Preferences snapshot.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class CropArtworkCollector (
    private val collector: FlowCollector<Boolean>,
    private val store: PreferencesStore
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key emits true, and a stored false passes through unchanged.
        collector.emit(value[store.cropArtworkKey] ?: true)
    }
}
