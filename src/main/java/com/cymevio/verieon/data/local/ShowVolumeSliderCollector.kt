/*
 * Forwards the show-volume-slider flag from each Preferences snapshot.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class ShowVolumeSliderCollector(
    private val collector: FlowCollector<Boolean>,
    private val store: PreferencesStore
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An unset key emits true, so only a stored false emits false.
        collector.emit(value[store.showVolumeSliderKey] ?: true)
    }
}
