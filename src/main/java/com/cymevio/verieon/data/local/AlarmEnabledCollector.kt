/*
 * Reads the alarm-enabled flag out of each Preferences snapshot and forwards it, as one Boolean
 * for each snapshot.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AlarmEnabledCollector(
    private val collector: FlowCollector<Boolean>,
    private val store: PreferencesStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key reads as false, so the alarm counts as off.
        collector.emit(value[store.alarmEnabledKey] ?: false)
    }
}
