/*
 * Reads the lyrics auto-scroll flag from each Preferences snapshot and forwards it, and an absent
 * key is emitted as true.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LyricsAutoScrollCollector(
    private val collector: FlowCollector<Boolean>,
    private val store: PreferencesStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(prefs: Preferences) {
        collector.emit(prefs[store.lyricsAutoScrollKey] ?: true)
    }
}
