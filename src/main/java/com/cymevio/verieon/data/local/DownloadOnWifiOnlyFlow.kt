/*
 * Presents upstream Preferences as a Boolean flow, and collecting it runs upstream with a
 * DownloadOnWifiOnlyCollector built around the given collector.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DownloadOnWifiOnlyFlow(private val upstream: Flow<Preferences>, private val store: PreferencesStore) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(DownloadOnWifiOnlyCollector(collector, store))
}
