/*
 * Reads the alarm minute out of each Preferences snapshot and forwards it, as one Int for each
 * snapshot.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AlarmMinuteCollector(
    private val collector: FlowCollector<Int>,
    private val store: PreferencesStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An unset minute gives 0, so with the hour default an untouched alarm reads as 7:00.
        collector.emit(value[store.alarmMinuteKey] ?: 0)
    }
}
