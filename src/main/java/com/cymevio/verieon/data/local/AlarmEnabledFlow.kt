/*
 * Turns a Flow of Preferences into a Flow of Boolean by wrapping each downstream collector in an
 * AlarmEnabledCollector.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AlarmEnabledFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect call subscribes to upstream again.
        upstream.collect(AlarmEnabledCollector(collector, store))
    }
}
