package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class StringPreferenceCollector(
    private val downstream: FlowCollector<String>,
    private val store: PreferencesStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An unset key falls back to the preset name "flat".
        downstream.emit(value[store.eqPresetKey] ?: "flat")
    }
}
