/*
 * Exposes a Flow<Boolean> that, when collected, collects the upstream Preferences flow through a
 * PreferenceMapCollector built from the downstream collector and store.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PreferenceMapFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(PreferenceMapCollector(collector, store))
}
