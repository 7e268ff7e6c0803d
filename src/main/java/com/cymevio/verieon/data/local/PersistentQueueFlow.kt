/*
 * Reads the persistent queue flag out of each Preferences snapshot and emits it, collecting
 * upstream anew for every collector.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow mapping the persistent queue preference to Boolean (default true).
 */
class PersistentQueueFlow(
    private val flow: Flow<Preferences>,
    private val store: PreferencesStore,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Only an absent key falls back to true, so a stored false is kept.
        flow.collect { prefs -> collector.emit(prefs[store.persistentQueueKey]
                     ?: true) }
    }
}
