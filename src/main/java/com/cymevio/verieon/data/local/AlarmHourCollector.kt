package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AlarmHourCollector<T>(
    private val collector: FlowCollector<Int>,
    private val store: PreferencesStore,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val prefs = value as Preferences
        // The cast throws unless upstream items are Preferences. If the hour is unset, it defaults
        // to 7.
        collector.emit(prefs[store.alarmHourKey] ?: 7)
    }
}
