/*
 * Exposes the stored remote client config flag as a Boolean stream, emitting once per upstream
 * preferences snapshot through a fresh RemoteClientConfigCollector.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RemoteClientConfigFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(RemoteClientConfigCollector(collector, store))
}
