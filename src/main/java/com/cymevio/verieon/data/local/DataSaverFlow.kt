/*
 * Adapts a Preferences flow into a Boolean flow: each collect call collects upstream through a new
 * DataSaverCollector that wraps the caller's collector.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DataSaverFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(DataSaverCollector(collector, store))
}
