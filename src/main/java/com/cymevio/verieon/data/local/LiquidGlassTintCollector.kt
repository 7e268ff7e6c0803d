package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LiquidGlassTintCollector<T>(
    private val downstream: FlowCollector<Boolean>,
    private val store: PreferencesStore
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Unlike dataSaver, a missing tint entry defaults to true, so tint is on until explicitly
        // set.
        val mapped = { prefs: Preferences -> prefs[store.liquidGlassTintKey] ?: true }
        return downstream.emit(mapped(value))
    }
}
