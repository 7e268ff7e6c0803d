/*
 * Forwards the stored remote clients JSON text from each preferences snapshot without parsing it.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class RemoteClientsJsonCollector(
    private val downstream: FlowCollector<String>,
    private val store: PreferencesStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val prefs = value
        // An absent entry is emitted as an empty string.
        downstream.emit(prefs[store.remoteClientsJsonKey] ?: "")
    }
}
