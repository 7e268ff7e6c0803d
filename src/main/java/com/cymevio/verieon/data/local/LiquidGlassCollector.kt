package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LiquidGlassCollector(
    private val downstream: FlowCollector<Boolean>,
    private val store: PreferencesStore
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing liquid glass entry reads as true, so the effect is on until switched off.
        downstream.emit(value[store.liquidGlassKey] ?: true)
    }
}
