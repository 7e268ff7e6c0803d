package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import com.cymevio.verieon.model.LiquidGlassIntensity
import kotlinx.coroutines.flow.FlowCollector

class LiquidGlassIntensityCollector<T>(
    private val downstream: FlowCollector<LiquidGlassIntensity>,
    private val store: PreferencesStore
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // The stored value may be null when never written; fromKey receives it unchanged, so the
        // absent case is resolved there.
        val mapped = { prefs: Preferences -> LiquidGlassIntensity.fromKey(prefs[store.liquidGlassIntensityKey]) }
        return downstream.emit(mapped(value))
    }
}
