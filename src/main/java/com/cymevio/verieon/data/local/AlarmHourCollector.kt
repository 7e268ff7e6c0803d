/*
 * Reads the alarm hour out of each Preferences snapshot and forwards it, as one Int for each
 * upstream emission.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AlarmHourCollector(
    private val collector: FlowCollector<Int>,
    private val store: PreferencesStore,
) : FlowCollector<Preferences> {
    /**
     * The stored hour is passed through as it is.
     */
    override suspend fun emit(value: Preferences) {
        // If the hour is unset, it defaults to 7.
        collector.emit(value[store.alarmHourKey] ?: 7)
    }
}
