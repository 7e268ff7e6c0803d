/*
 * Turns each Preferences snapshot into a Boolean for the cache alert key, and passes false
 * downstream when the key is unset.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class CacheAlertEnabledCollector(
    private val downstream: FlowCollector<Boolean>,
    private val store: PreferencesStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[store.cacheAlertEnabledKey] ?: false)
    }
}
