/*
 * Exposes the stored fetch timestamp as a nullable Long stream, decoding every upstream
 * preferences snapshot through a new RemoteConfigFetchedAtCollector per collect.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RemoteConfigFetchedAtFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore,
) : Flow<Long?> {
    override suspend fun collect(collector: FlowCollector<Long?>) =
        upstream.collect(RemoteConfigFetchedAtCollector(collector, store))
}
