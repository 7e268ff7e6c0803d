/*
 * Reads the daily-repeat flag out of each Preferences snapshot and forwards it, as one Boolean for
 * each snapshot.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AlarmRepeatDailyCollector(
    private val collector: FlowCollector<Boolean>,
    private val store: PreferencesStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An unset key gives false, so the alarm does not repeat.
        collector.emit(value[store.alarmRepeatDailyKey] ?: false)
    }
}
