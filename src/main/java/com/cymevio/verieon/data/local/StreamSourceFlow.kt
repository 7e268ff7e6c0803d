/*
 * Turns a Flow of Preferences into a Flow of StreamSource by wrapping each downstream collector in
 * a StreamSourceCollector.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import com.cymevio.verieon.model.StreamSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StreamSourceFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore,
) : Flow<StreamSource> {
    override suspend fun collect(collector: FlowCollector<StreamSource>) {
        // Each collect call subscribes to upstream again and suspends until upstream completes.
        upstream.collect(StreamSourceCollector(collector, store))
    }
}
