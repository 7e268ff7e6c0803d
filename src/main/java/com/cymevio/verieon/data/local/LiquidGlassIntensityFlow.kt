/*
 * Exposes the stored liquid glass intensity as a flow: each collect call collects upstream through
 * a new LiquidGlassIntensityCollector, so every upstream snapshot produces one emitted intensity.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import com.cymevio.verieon.model.LiquidGlassIntensity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LiquidGlassIntensityFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore
) : Flow<LiquidGlassIntensity> {
    override suspend fun collect(collector: FlowCollector<LiquidGlassIntensity>) = upstream.collect(LiquidGlassIntensityCollector(collector, store))
}
