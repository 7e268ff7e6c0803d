/*
 * Forwards the Boolean stored under ambientModeKey in each preferences snapshot to the downstream
 * collector; an absent key emits true, while a stored false passes through.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AmbientModeCollector(private val downstream: FlowCollector<Boolean>, private val store: PreferencesStore) : FlowCollector<Preferences> {
    override suspend fun emit(prefs: Preferences) {
        downstream.emit(prefs[store.ambientModeKey] ?: true)
    }
}
