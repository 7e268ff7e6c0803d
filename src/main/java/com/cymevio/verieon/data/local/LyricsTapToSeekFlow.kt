/*
 * Adapts a Preferences flow into the tap-to-seek flag by routing each snapshot through
 * LyricsTapToSeekCollector.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Default ON. */
class LyricsTapToSeekFlow(
    private val inner: Flow<Preferences>,
    private val store: PreferencesStore,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Suspends until inner completes, emitting one Boolean per snapshot.
        inner.collect(LyricsTapToSeekCollector(collector, store))
    }
}
