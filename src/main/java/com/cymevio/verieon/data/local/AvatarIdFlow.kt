package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Falls back to the "m1" avatar when none is stored. */
class AvatarIdFlow(
    private val inner: Flow<Preferences>,
    private val store: PreferencesStore,
) : Flow<String> {
    /**
     * Upstream errors and cancellation reach the collector unchanged; the missing-key default is
     * the only fallback.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        inner.collect(AvatarIdCollector(collector, store))
    }
}
