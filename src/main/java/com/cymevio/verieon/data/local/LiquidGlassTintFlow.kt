/*
 * Exposes the liquid glass tint flag as a flow: each collect call collects upstream through a new
 * LiquidGlassTintCollector bound to this store.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LiquidGlassTintFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(LiquidGlassTintCollector(collector, store))
}
