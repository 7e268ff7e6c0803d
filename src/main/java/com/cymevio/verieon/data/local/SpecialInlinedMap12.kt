/*
 * Adapts a preferences flow into a Boolean flow: each collect call runs upstream through a fresh
 * SpecialInlinedMap12Collector built from the caller and the shared store.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SpecialInlinedMap12(private val upstream: Flow<Preferences>, private val store: PreferencesStore) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(SpecialInlinedMap12Collector(collector, store))
    }
}
