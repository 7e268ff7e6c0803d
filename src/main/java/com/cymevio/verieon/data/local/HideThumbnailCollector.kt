/*
 * Forwards the hide-thumbnail flag from each Preferences snapshot.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class HideThumbnailCollector(
    private val collector: FlowCollector<Boolean>,
    private val store: PreferencesStore
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key emits false, and stored values pass through unchanged.
        collector.emit(value[store.hideThumbnailKey] ?: false)
    }
}
