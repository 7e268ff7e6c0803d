/*
 * Adapts a Preferences flow into the lyrics text size, routing each snapshot through
 * LyricsTextSizeCollector, which supplies 24 when unset.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LyricsTextSizeFlow(
    private val inner: Flow<Preferences>,
    private val store: PreferencesStore,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        inner.collect(LyricsTextSizeCollector(collector, store))
    }
}
