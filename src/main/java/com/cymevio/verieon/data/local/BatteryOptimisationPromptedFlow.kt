package com.cymevio.verieon.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

// Maps Preferences to the single boolean value we care about.
class BatteryOptimisationPromptedFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore
) : Flow<Boolean> {
    /**
     * Each collect subscribes to upstream anew; every Preferences emission yields one Boolean,
     * with no deduplication.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(BatteryOptimisationPromptedCollector(collector, store))
    }
}
