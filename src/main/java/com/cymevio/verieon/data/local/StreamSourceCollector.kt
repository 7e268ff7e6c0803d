/*
 * Turns each Preferences snapshot into a StreamSource through StreamSource.fromKey and forwards
 * it, as one value for each emission.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import com.cymevio.verieon.model.StreamSource
import kotlinx.coroutines.flow.FlowCollector

class StreamSourceCollector(
    private val collector: FlowCollector<StreamSource>,
    private val store: PreferencesStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key reaches fromKey as null, and no fallback is applied here.
        collector.emit(StreamSource.fromKey(value[store.streamSourceKey]))
    }
}
