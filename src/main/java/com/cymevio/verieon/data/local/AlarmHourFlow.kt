/*
 * Turns a Flow of Preferences into a Flow of Int hours by wrapping each downstream collector in an
 * AlarmHourCollector.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AlarmHourFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore,
) : Flow<Int> {
    /**
     * Each call starts its own upstream collection.
     */
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(AlarmHourCollector(collector, store))
    }
}
