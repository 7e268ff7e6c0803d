/*
 * Maps each Preferences snapshot to the accent color string stored under the store's key, emitting
 * "deep_purple" when that key is absent.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AccentColorCollector(
    private val collector: FlowCollector<String>,
    private val store: PreferencesStore
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        collector.emit(value[store.accentColorKey] ?: "deep_purple")
    }
}
