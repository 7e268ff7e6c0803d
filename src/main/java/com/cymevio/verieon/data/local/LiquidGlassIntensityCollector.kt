/*
 * Turns each Preferences snapshot into a LiquidGlassIntensity by reading the intensity key, which
 * is null when unset, and emitting whatever LiquidGlassIntensity.fromKey returns for it
 * downstream.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import com.cymevio.verieon.model.LiquidGlassIntensity
import kotlinx.coroutines.flow.FlowCollector

class LiquidGlassIntensityCollector(
    private val downstream: FlowCollector<LiquidGlassIntensity>,
    private val store: PreferencesStore
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(LiquidGlassIntensity.fromKey(value[store.liquidGlassIntensityKey]))
    }
}
