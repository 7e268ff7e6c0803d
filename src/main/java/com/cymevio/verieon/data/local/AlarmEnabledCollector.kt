package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AlarmEnabledCollector<T>(
    private val collector: FlowCollector<Boolean>,
    private val store: PreferencesStore,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val prefs = value as Preferences
        // A key that was never written reads as null, so the alarm counts as disabled.
        collector.emit(prefs[store.alarmEnabledKey] ?: false)
    }
}
