/*
 * Emits the fetch timestamp from each preferences snapshot as a nullable Long.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class RemoteConfigFetchedAtCollector(
    private val downstream: FlowCollector<Long?>,
    private val store: PreferencesStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val prefs = value
        // The stored value is text: absent or unparsable text becomes null, and "1700" becomes
        // 1700L.
        downstream.emit(prefs[store.remoteConfigFetchedAtKey]?.toLongOrNull())
    }
}
