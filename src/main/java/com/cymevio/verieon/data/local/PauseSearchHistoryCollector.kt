/*
 * Forwards the Boolean stored under pauseSearchHistoryKey in each preferences snapshot to the
 * downstream collector; an absent key emits false.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PauseSearchHistoryCollector(private val downstream: FlowCollector<Boolean>, private val store: PreferencesStore) : FlowCollector<Preferences> {
    override suspend fun emit(prefs: Preferences) {
        downstream.emit(prefs[store.pauseSearchHistoryKey] ?: false)
    }
}
