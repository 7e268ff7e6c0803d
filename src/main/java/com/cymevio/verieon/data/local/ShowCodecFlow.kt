/*
 * Each collect call wraps the caller in a fresh ShowCodecCollector, so every upstream preferences
 * snapshot yields one Boolean, which is true when the key is absent.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShowCodecFlow(private val upstream: Flow<Preferences>, private val store: PreferencesStore) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(ShowCodecCollector(collector, store))
    }
}
