/*
 * Adapts a Preferences flow into the auto-scroll flag by routing each snapshot through
 * LyricsAutoScrollCollector.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Default ON. */
class LyricsAutoScrollFlow(
    private val inner: Flow<Preferences>,
    private val store: PreferencesStore,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect call starts a fresh collection of inner.
        inner.collect(LyricsAutoScrollCollector(collector, store))
    }
}
