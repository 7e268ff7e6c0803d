/*
 * Maps each Preferences snapshot to the battery-optimisation-prompted flag for the downstream
 * collector; a missing key emits false, so unset reads as not prompted.
 */
package com.cymevio.verieon.data.local

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class BatteryOptimisationPromptedCollector(
    private val collector: FlowCollector<Boolean>,
    private val store: PreferencesStore
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[store.batteryOptimisationPromptedKey] ?: false)
    }
}
