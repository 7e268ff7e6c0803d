/*
 * Turns each upstream Preferences snapshot into the skip silence flag, read through
 * PreferencesStore's key.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow mapping the skip silence preference to Boolean (default false). */
class SkipSilenceFlow(
    private val flow: Flow<Preferences>,
    private val store: PreferencesStore,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // An absent key means false; there is no deduplication, so every snapshot emits, even one
        // where only other keys changed.
        flow.collect { prefs -> collector.emit(prefs[store.skipSilenceKey]
                     ?: false) }
    }
}
