/*
 * Emits the smart queue flag from every Preferences snapshot of the wrapped flow.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow mapping the smart queue preference to Boolean (default true). */
class SmartQueueEnabledFlow(
    private val flow: Flow<Preferences>,
    private val store: PreferencesStore,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Falls back to true only when the key is absent, so the feature reads as on until false
        // is stored.
        flow.collect { prefs -> collector.emit(prefs[store.smartQueueEnabledKey]
                     ?: true) }
    }
}
