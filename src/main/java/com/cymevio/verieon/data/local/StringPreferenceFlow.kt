/*
 * Each collect call wraps the downstream collector in a StringPreferenceCollector, which receives
 * the same PreferencesStore.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Flow that maps upstream Preferences to a String value.
class StringPreferenceFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Suspends until upstream completes or collection is cancelled, and each call subscribes
        // to upstream again.
        upstream.collect(StringPreferenceCollector(collector, store))
    }
}
