/*
 * Maps each upstream Preferences snapshot to an AudioQuality, using the key that PreferencesStore
 * exposes.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import com.cymevio.verieon.model.AudioQuality
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow mapping the audio quality preference to [AudioQuality]. */
class AudioQualityFlow(
    private val flow: Flow<Preferences>,
    private val store: PreferencesStore,
) : Flow<AudioQuality> {

    override suspend fun collect(collector: FlowCollector<AudioQuality>) {
        // The raw value, which may be null when unset, goes straight to fromKey; one value is
        // emitted per snapshot, repeats included.
        flow.collect { prefs -> collector.emit(AudioQuality.fromKey(prefs[store.audioQualityKey])) }
    }
}
