package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/** Emits the liquid glass flag; defaults to true when key is absent. */
class SpecialInlinedMap18Collector(private val downstream: FlowCollector<Boolean>, private val store: PreferencesStore) : FlowCollector<Preferences> {
    override suspend fun emit(prefs: Preferences) {
        val stored = prefs.get(store.liquidGlassKey)
        // A stored true and a missing key produce the same emission, so downstream cannot tell
        // them apart.
        val value = stored ?: true
        downstream.emit(value)
    }
}
