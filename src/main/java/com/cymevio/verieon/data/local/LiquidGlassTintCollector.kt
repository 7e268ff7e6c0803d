/*
 * Maps each Preferences snapshot to the liquid glass tint flag; a missing entry reads as true, so
 * tint stays on until set false.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LiquidGlassTintCollector(
    private val downstream: FlowCollector<Boolean>,
    private val store: PreferencesStore
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[store.liquidGlassTintKey] ?: true)
    }
}
