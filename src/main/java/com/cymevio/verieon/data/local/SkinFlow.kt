/*
 * Exposes the stored skin name as a String stream, wrapping each subscriber in its own
 * SkinCollector.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SkinFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) =
        upstream.collect(SkinCollector(collector, store))
}
