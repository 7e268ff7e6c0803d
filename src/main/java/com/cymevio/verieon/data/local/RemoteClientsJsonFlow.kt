/*
 * Exposes the stored remote clients JSON as a String stream by wrapping each subscriber in its own
 * RemoteClientsJsonCollector.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RemoteClientsJsonFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) =
        upstream.collect(RemoteClientsJsonCollector(collector, store))
}
