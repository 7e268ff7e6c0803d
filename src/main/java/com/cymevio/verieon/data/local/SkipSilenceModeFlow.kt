package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow mapping the skip silence mode preference to String (default "fade"). */
class SkipSilenceModeFlow(
    private val flow: Flow<Preferences>,
    private val store: PreferencesStore,
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        // An unset mode reads as "fade"; any stored string passes through unchecked, so unknown
        // modes reach collectors.
        flow.collect { prefs -> collector.emit(prefs[store.skipSilenceModeKey]
                     ?: "fade") }
    }
}
