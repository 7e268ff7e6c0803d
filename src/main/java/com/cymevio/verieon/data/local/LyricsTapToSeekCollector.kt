/*
 * Reads the tap-to-seek flag from each Preferences snapshot and forwards it, emitting true when
 * nothing is stored.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LyricsTapToSeekCollector(
    private val collector: FlowCollector<Boolean>,
    private val store: PreferencesStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(prefs: Preferences) {
        collector.emit(prefs[store.lyricsTapToSeekKey] ?: true)
    }
}
