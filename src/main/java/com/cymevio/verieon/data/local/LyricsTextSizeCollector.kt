/*
 * Reads the lyrics text size from each Preferences snapshot and forwards it, and an absent key
 * yields 24.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LyricsTextSizeCollector(
    private val collector: FlowCollector<Int>,
    private val store: PreferencesStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(prefs: Preferences) {
        collector.emit(prefs[store.lyricsTextSizeKey] ?: 24)
    }
}
