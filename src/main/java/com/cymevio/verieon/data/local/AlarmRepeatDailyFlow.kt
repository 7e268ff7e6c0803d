/*
 * Turns a Flow of Preferences into a Flow of Boolean by wrapping each downstream collector in an
 * AlarmRepeatDailyCollector.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AlarmRepeatDailyFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect call subscribes to upstream again and suspends while it runs.
        upstream.collect(AlarmRepeatDailyCollector(collector, store))
    }
}
