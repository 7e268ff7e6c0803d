/*
 * Emits the Wi-Fi-only download flag from each Preferences snapshot and defaults to true when it
 * is unset, unlike the other flags here.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DownloadOnWifiOnlyCollector(
    private val downstream: FlowCollector<Boolean>,
    private val store: PreferencesStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[store.downloadOnWifiOnlyKey] ?: true)
    }
}
