/*
 * Each collect call wraps the caller in a fresh AmbientModeCollector, so every upstream
 * preferences snapshot yields one Boolean, and nothing is kept between collections.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AmbientModeFlow(private val upstream: Flow<Preferences>, private val store: PreferencesStore) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(AmbientModeCollector(collector, store))
    }
}
