/*
 * Emits the stored audio quality setting as raw text rather than an AudioQuality, once per
 * upstream Preferences snapshot.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow mapping the audio quality preference to a string. */
class PreferencesStoreSpecialInlinedMap29(
    private val flow: Flow<Preferences>,
    private val store: PreferencesStore,
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        // An unset key gives "High"; any stored string, valid or not, is passed on unchanged.
        flow.collect { prefs -> collector.emit(prefs[store.audioQualityKey]
                     ?: "High") }
    }
}
