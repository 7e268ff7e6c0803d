/*
 * Forwards the smart downloads flag from each Preferences snapshot downstream and emits false
 * whenever the key has no stored value.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SmartDownloadsCollector(
    private val downstream: FlowCollector<Boolean>,
    private val store: PreferencesStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[store.smartDownloadsKey] ?: false)
    }
}
