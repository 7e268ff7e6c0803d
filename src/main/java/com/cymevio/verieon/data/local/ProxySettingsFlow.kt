/*
 * Exposes stored preferences as a ProxySettings stream: each collect wraps the subscriber in a new
 * ProxySettingsCollector, which decodes every upstream snapshot.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import com.cymevio.verieon.model.ProxySettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProxySettingsFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore,
) : Flow<ProxySettings> {
    override suspend fun collect(collector: FlowCollector<ProxySettings>) =
        upstream.collect(ProxySettingsCollector(collector, store))
}
