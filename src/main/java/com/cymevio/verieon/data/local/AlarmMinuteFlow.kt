/*
 * Turns a Flow of Preferences into a Flow of Int minutes by wrapping each downstream collector in
 * an AlarmMinuteCollector.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AlarmMinuteFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Each call starts its own upstream collection.
        upstream.collect(AlarmMinuteCollector(collector, store))
    }
}
