/*
 * Adapts a Preferences flow into a Long flow: every collect subscribes to upstream through a fresh
 * CacheAlertThresholdMbCollector that wraps the caller.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CacheAlertThresholdMbFlow(private val upstream: Flow<Preferences>, private val store: PreferencesStore) :
    Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) =
        upstream.collect(CacheAlertThresholdMbCollector(collector, store))
}
