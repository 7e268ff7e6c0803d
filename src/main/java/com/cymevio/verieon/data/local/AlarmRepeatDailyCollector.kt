package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AlarmRepeatDailyCollector<T>(
    private val collector: FlowCollector<Boolean>,
    private val store: PreferencesStore,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val prefs = value as Preferences
        // If the key is unset, daily repeat is off, whatever the alarm's enabled state is.
        collector.emit(prefs[store.alarmRepeatDailyKey] ?: false)
    }
}
