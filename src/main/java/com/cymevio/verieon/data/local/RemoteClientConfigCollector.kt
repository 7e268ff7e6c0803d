/*
 * Reads one boolean flag from each preferences snapshot and forwards it downstream.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class RemoteClientConfigCollector(
    private val downstream: FlowCollector<Boolean>,
    private val store: PreferencesStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val prefs = value
        // An unset flag is reported as true, not false.
        downstream.emit(prefs[store.remoteClientConfigKey] ?: true)
    }
}
