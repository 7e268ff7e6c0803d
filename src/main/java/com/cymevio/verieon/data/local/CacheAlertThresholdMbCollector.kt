/*
 * Maps each Preferences snapshot to the alert threshold, using 1024 when the key is unset, and
 * converts the result to Long before emitting it.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class CacheAlertThresholdMbCollector(
    private val downstream: FlowCollector<Long>,
    private val store: PreferencesStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit((value[store.cacheAlertThresholdMbKey] ?: 1024).toLong())
    }
}
