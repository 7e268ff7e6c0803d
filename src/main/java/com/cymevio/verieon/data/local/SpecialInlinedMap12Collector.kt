package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SpecialInlinedMap12Collector(private val downstream: FlowCollector<Boolean>, private val store: PreferencesStore) : FlowCollector<Preferences> {
    override suspend fun emit(prefs: Preferences) {
        // A missing key yields null and falls back to false (albums sort ascending).
        val stored = prefs.get(store.libraryAlbumsSortDescKey)
        val value = stored ?: false
        downstream.emit(value)
    }
}
