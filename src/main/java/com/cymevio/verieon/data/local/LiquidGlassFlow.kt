package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LiquidGlassFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore
) : Flow<Boolean> {
    /**
     * Each collect call subscribes to upstream anew and hands its snapshots to
     * LiquidGlassCollector along with this store.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(LiquidGlassCollector(collector, store))
}
