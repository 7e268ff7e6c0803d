/*
 * Wraps a Preferences flow so collectors receive the mood dial tag string, building a new
 * MoodDialTagCollector around each collector passed to collect.
 */
package com.cymevio.verieon.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class MoodDialTagFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(MoodDialTagCollector(collector, store))
    }
}
